/*
 * Base fragment that follows the activity base: it keeps its own static logic builder, registers a
 * per-fragment Handler with every logic on create, and lets subclasses fetch logics in initLogics.
 * It unregisters and clears the handler on destroy. Unlike the activity, a missing builder is not
 * an error, because onCreate first calls App.Initializer with the host activity. It also tints the
 * host window's status bar, drops toasts while paused, answers connectivity questions by polling
 * ConnectionChangedReceiver, and starts activities by class.
 */
package base.common.framwork.activity.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import base.common.broadcast.ConnectionChangedReceiver;
import base.common.broadcast.NetStatus;
import base.common.framwork.SystemBarTintManager;
import base.common.framwork.logic.BaseLogicBuilder;
import base.common.framwork.logic.ILogic;
import base.common.framwork.logic.ILogicBuilder;
import base.common.framwork.logic.LogicBuilder;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;

public class BasicFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    /**
     * This field is separate from BaseActivity's builder; setting one does not set the other.
     */
    private static BaseLogicBuilder mLogicBuilder = null;
    public TitleBar titleBar;
    public TitleBarStyle style;

    /**
     * Messages dispatched after removeHandler has cleared the field are dropped, as in
     * BaseActivity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mHandler != null) {
                handleStateMessage(msg);
            }
        }
    };
    protected SystemBarTintManager tintManager;
    /**
     * Set in onPause and cleared in onCreate and onResume; the toast helpers read it.
     */
    private boolean isPaused;


    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check init
        if (!isInit()) {
            // mLogicBuilder must be non-null after this call, because the next statement uses it
            // without a check.
            App.Initializer(getActivity());
        }

        mLogicBuilder.addHandlerToAllLogics(getHandler());

        try {
            initLogics();
        } catch (Exception e) {
            Log.e(TAG, "Init logics failed :" + e.getMessage(), e);
        }
        // setNotificationBar changes the host activity's window, so it affects everything in that
        // activity, not just this fragment.
        setNotificationBar();
        isPaused = false;
    }

    /**
     * set notification bar
     */
    protected void setNotificationBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(getNotificationBg());
        }
    }

    protected int getNotificationBg() {
        // Transparent by default, while the activity base uses the title bar colour; subclasses
        // override this to choose a tint.
        return R.color.transparent;
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        // getActivity() returns null when the fragment is not attached, so this must only run
        // while attached, as it does from onCreate.
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    protected BaseLogicBuilder createLogicBuilder(Context context) {
        // Returns whatever LogicBuilder.getInstance gives for the context; subclasses can override
        // it to supply another builder.
        return LogicBuilder.getInstance(context);
    }

    protected void showToast(String content) {
        // Toasts requested between onPause and onResume are dropped, not queued.
        if (!isPaused) {
            Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastLong(String content) {
        if (!isPaused) {
            Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * get handler
     */
    protected final Handler getHandler() {
        return mHandler;
    }

    /**
     * send empty message
     *
     * @param what what
     */
    protected final void sendEmptyMessage(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    /**
     * send empty message delayed
     *
     * @param what        what
     * @param delayMillis delay milliseconds
     */
    protected final void sendEmptyMessageDelayed(int what, long delayMillis) {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * post runnable
     *
     * @param runnable runnable.
     */
    protected final void postRunnable(Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    /**
     * send message
     *
     * @param msg msg
     */
    protected final void sendMessage(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * send message delayed
     *
     * @param msg         msg
     * @param delayMillis delay milliseconds
     */
    protected final void sendMessageDelayed(Message msg, long delayMillis) {
        if (mHandler != null) {
            mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * init logics
     */
    protected void initLogics() {
    }

    /**
     * is inited or not
     *
     * @return is inited or not
     */
    protected final boolean isInit() {
        // True once any code has set the static builder, whether through setLogicBuilder or during
        // App.Initializer.
        return (mLogicBuilder != null);
    }

    /**
     * return the logic builder.
     */
    public static ILogicBuilder getLogicBuilder() {
        return mLogicBuilder;
    }

    /**
     * get logic by interface class
     *
     * @param interfaceClass interface class
     * @return logic
     */
    protected final ILogic getLogicByInterfaceClass(Class<?> interfaceClass) {
        // Throws NullPointerException if the builder is null. When no logic matches, the error is
        // logged and null is returned.
        ILogic logic = (ILogic) mLogicBuilder
                .getLogicByInterfaceClass(interfaceClass);
        if (logic == null) {
            Log.e(TAG, "Not found logic by interface class (" + interfaceClass
                    + ")", new Throwable());
            return null;
        }
        return logic;
    }

    /**
     * set logic builder
     *
     * @param logicBuilder logic builder
     */
    public final static void setLogicBuilder(BaseLogicBuilder logicBuilder) {
        mLogicBuilder = logicBuilder;
    }

    /**
     * handle message
     *
     * @param msg msg
     */
    protected void handleStateMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        // This is the only place the fragment's handler is unregistered and cleared.
        removeHandler();
        super.onDestroy();
    }


    /**
     * remove handler
     */
    private void removeHandler() {
        if (mHandler != null) {
            if (mLogicBuilder != null) {
                mLogicBuilder.removeHandlerToAllLogics(mHandler);
            }
            mHandler = null;
        }
    }


    protected boolean isNetworkError() {
        // Each helper runs a fresh connectivity check. For example, an active network whose type
        // is neither mobile nor wifi yields DISCONNECTED, so isNetworkError is true and isMobile
        // and isWifi are both false.
        return ConnectionChangedReceiver.getNetStatus(getActivity()) == NetStatus.DISCONNECTED;
    }

    protected boolean isMobile() {
        return ConnectionChangedReceiver.getNetStatus(getActivity()) == NetStatus.MOBILE;
    }

    protected boolean isWifi() {
        return ConnectionChangedReceiver.getNetStatus(getActivity()) == NetStatus.WIFI;
    }

    protected void turnToActivity(Class<?> cls) {
        // Starts the activity from the host activity with no extras or flags. Like the other
        // getActivity() calls, it needs the fragment to be attached.
        Intent intent = new Intent(getActivity(), cls);
        getActivity().startActivity(intent);
    }

    /**
     * Does nothing in this class; titleBar and style are public fields that subclasses can use.
     */
    public void updateTitleBar(String title) {
    }

}
