/*
 * Base for activities that share one process-wide logic builder, which must be set through
 * setLogicBuilder before any subclass is created. Otherwise onCreate logs an error and skips logic
 * setup. On creation the activity registers its own Handler with every logic, lets the subclass
 * fetch logics in initLogics, and tints the status bar on API 19 and up. Messages that reach the
 * handler go to handleStateMessage. On finish or destroy the handler is unregistered from the
 * logics and cleared, after which the send and post helpers do nothing.
 */
package base.common.framwork.activity.base;

import android.annotation.TargetApi;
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
import base.common.framwork.logic.ILogicBuilder;

import com.feifanuniv.elearningmain.R;

/**
 * BaseActivity
 *
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * TAG of log
     */
    private static final String TAG = "BaseActivity";

    /**
     * Logic builder
     */
    private static BaseLogicBuilder mLogicBuilder = null;

    /**
     * Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The field is null once removeHandler has run, so messages queued before that are
            // dropped instead of reaching handleStateMessage.
            if (mHandler != null) {
                handleStateMessage(msg);
            }
        }
    };

    /**
     * system bar tint manager.
     */
    protected SystemBarTintManager tintManager;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check init
        if (!isInit()) {
            // The activity still starts after this return, but initLogics never runs and no logic
            // holds its handler.
            Log.e(TAG, "Launched the first should be the LauncheActivity's subclass:" + getClass().getName(),
                    new Throwable());
            return;
        }

        // Registration comes before initLogics, so the handler is already attached to every logic
        // when the subclass fetches them.
        mLogicBuilder.addHandlerToAllLogics(getHandler());

        // Exceptions from a subclass's initLogics are logged and swallowed, so status bar setup
        // still runs.
        try {
            initLogics();
        } catch (Exception e) {
            Log.e(TAG, "Init logics failed :" + e.getMessage(), e);
        }

        setNotificationBar();
    }

    /**
     * set notification bar
     */
    protected void setNotificationBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19. Below that the status bar is left unchanged
        // and tintManager stays null.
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
        // OR-ing sets only the translucent bit and AND-ing with its complement clears only that
        // bit, so other window flags keep their values.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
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
    protected abstract void initLogics();

    /**
     * is inited or not
     *
     * @return is inited or not
     */
    protected final boolean isInit() {
        // The builder is static, so one setLogicBuilder call readies every later activity.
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
        // Throws NullPointerException if no builder was ever set. When no logic matches, the error
        // is logged and null is returned, so callers must check the result.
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
        // Static, so the builder is shared by every subclass instance.
        mLogicBuilder = logicBuilder;
    }

    /**
     * handle message
     *
     * @param msg msg
     */
    protected void handleStateMessage(Message msg) {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        // Both finish and onDestroy call removeHandler. The second call finds mHandler null and
        // does nothing.
        removeHandler();
        super.finish();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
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
            // The handler is cleared even when there is no builder, so later sends and posts
            // become no-ops.
            mHandler = null;
        }
    }

}
