/*
 * Gives a fragment the same handler wiring as a screen, using the builder held in BaseActivity's
 * static field rather than one of its own. onCreate installs a builder only if none is set,
 * registers the handler with all logics, then calls initLogics. onDestroy unregisters the handler
 * and nulls it.
 */
package elearning.qsxt.train.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import base.common.framwork.logic.BaseLogicBuilder;
import base.common.framwork.logic.ILogic;

/**
 * Fragment counterpart of BaseActivity: it shares the screens' logic builder (installing the one
 * createLogicBuilder gives when none is set yet) and hands the logics' messages to
 * handleStateMessage.
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Null after onDestroy, so messages still queued then are dropped.
            if (mHandler != null) {
                handleStateMessage(msg);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInit()) {
            // In onCreate the fragment is already attached, so getActivity() is not null here.
            BaseActivity.setLogicBuilder(createLogicBuilder(getActivity().getApplicationContext()));
        }
        BaseActivity.getLogicBuilder().addHandlerToAllLogics(mHandler);
        try {
            initLogics();
        } catch (Exception e) {
            // Logged and swallowed, as in BaseActivity, so the fragment is still created.
            Log.e(TAG, "Init logics failed :" + e.getMessage(), e);
        }
    }

    protected abstract BaseLogicBuilder createLogicBuilder(Context context);

    protected abstract void initLogics();

    protected final boolean isInit() {
        return BaseActivity.getLogicBuilder() != null;
    }

    protected final Handler getHandler() {
        return mHandler;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends ILogic> T getLogicByInterfaceClass(Class<T> interfaceClass) {
        ILogic logic = BaseActivity.getLogicBuilder().getLogicByInterfaceClass(interfaceClass);
        if (logic == null) {
            Log.e(TAG, "Not found logic by interface class (" + interfaceClass + ")", new Throwable());
        }
        return (T) logic;
    }

    protected void handleStateMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // A builder that has been cleared in the meantime is skipped; the handler is nulled
            // either way.
            if (BaseActivity.getLogicBuilder() != null) {
                BaseActivity.getLogicBuilder().removeHandlerToAllLogics(mHandler);
            }
            mHandler = null;
        }
        super.onDestroy();
    }
}
