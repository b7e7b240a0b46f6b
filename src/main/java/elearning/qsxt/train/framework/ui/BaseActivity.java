/*
 * Gives each screen a handler that the shared logic builder's logics post to, and routes those
 * messages to handleStateMessage. The builder sits in a static field: the first screen created
 * installs the one its createLogicBuilder returns, and later screens reuse it. onCreate registers
 * the handler with every logic, lets the subclass look its logics up in initLogics, then tints the
 * status bar. finish and onDestroy unregister the handler and null it, after which sends and
 * queued messages are dropped.
 */
package elearning.qsxt.train.framework.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import base.common.framwork.SystemBarTintManager;
import base.common.framwork.logic.BaseLogicBuilder;
import base.common.framwork.logic.ILogic;

import edu.www.qsxt.train.R;

/**
 * Base of the training version's screens. It keeps its own logic builder (the one createLogicBuilder
 * gives, installed by the first screen), apart from the program's, so App.Initializer's builder
 * never takes its place. Logics post to the handler, which hands the messages to handleStateMessage.
 */
public abstract class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Static, so one builder serves every screen and, through the accessors, every BaseFragment.
     */
    private static BaseLogicBuilder mLogicBuilder = null;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // mHandler is null once removeHandler has run, so messages still queued then never
            // reach a finished screen.
            if (mHandler != null) {
                handleStateMessage(msg);
            }
        }
    };

    protected SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when no builder is set yet; a builder already installed by any screen, fragment or
        // setLogicBuilder call is kept.
        if (!isInit()) {
            setLogicBuilder(createLogicBuilder(getApplicationContext()));
        }
        // The builder must exist before initLogics, which looks logics up in it.
        mLogicBuilder.addHandlerToAllLogics(mHandler);
        try {
            initLogics();
        } catch (Exception e) {
            Log.e(TAG, "Init logics failed :" + e.getMessage(), e);
        }
        setNotificationBar();
    }

    protected abstract BaseLogicBuilder createLogicBuilder(Context context);

    protected abstract void initLogics();

    protected void setNotificationBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19; below it no tint manager is made here.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(getNotificationBg());
        }
    }

    protected int getNotificationBg() {
        return R.color.title_bar_bg_color;
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit changes; the window's other flags are kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected final Handler getHandler() {
        return mHandler;
    }

    protected final void sendMessage(Message msg) {
        // After removeHandler the send methods do nothing.
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    protected final void sendEmptyMessage(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    protected final void sendEmptyMessageDelayed(int what, long delayMillis) {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    protected final boolean isInit() {
        return mLogicBuilder != null;
    }

    public static BaseLogicBuilder getLogicBuilder() {
        return mLogicBuilder;
    }

    public final static void setLogicBuilder(BaseLogicBuilder logicBuilder) {
        mLogicBuilder = logicBuilder;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends ILogic> T getLogicByInterfaceClass(Class<T> interfaceClass) {
        ILogic logic = mLogicBuilder.getLogicByInterfaceClass(interfaceClass);
        if (logic == null) {
            // A missing logic is logged with a stack trace and returned as null. The cast is
            // unchecked, so callers must test for null.
            Log.e(TAG, "Not found logic by interface class (" + interfaceClass + ")", new Throwable());
        }
        return (T) logic;
    }

    protected void handleStateMessage(Message msg) {
    }

    @Override
    public void finish() {
        // Both finish and onDestroy unregister; the null check in removeHandler makes the second
        // call do nothing.
        removeHandler();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        removeHandler();
        super.onDestroy();
    }

    private void removeHandler() {
        if (mHandler != null) {
            if (mLogicBuilder != null) {
                mLogicBuilder.removeHandlerToAllLogics(mHandler);
            }
            mHandler = null;
        }
    }
}
