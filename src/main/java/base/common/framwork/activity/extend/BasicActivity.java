/*
 * Abstract base activity that every screen extends, tying each one into app-wide state and giving
 * shared helpers. On creation it may run a one-time global setup, pushes itself onto a static
 * stack shared by all instances, registers for network and screen-state callbacks, inflates the
 * subclass layout and title bar, and asks for read-storage permission. A static isActive flag and
 * a static listener together detect the app becoming active again, either by resuming after it
 * left the foreground or by the screen being unlocked. Network changes arrive as messages and
 * become toasts unless the activity is paused. quit() wipes user state, opens the subclass's start
 * screen and finishes every activity that was on the stack.
 */
package base.common.framwork.activity.extend;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import base.common.broadcast.ConnectionChangedReceiver;
import base.common.broadcast.NetObsover;
import base.common.framwork.activity.base.BaseActivity;
import base.common.framwork.logic.BaseLogicBuilder;
import base.common.framwork.logic.LogicBuilder;
import base.common.listener.OnResumeActiveListener;
import base.common.listener.ScreenObserver;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;
import elearning.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import utils.base.util.dialog.ConfirmDoubleBtnDialog;
import utils.base.util.dialog.ConfirmSingleBtnDialog;
import utils.base.util.dialog.CustomAlertDialog;
import utils.base.util.dialog.DialogUtils;
import utils.base.util.dialog.ProgressDialog;
import utils.main.util.Utiles;
import utils.main.util.cache.TempCache;
import utils.main.util.cache.UserCache;
import utils.main.util.cache.UserReqCache;
import utils.main.util.download.DownloadUtil;

public abstract class BasicActivity extends BaseActivity implements NetObsover {


    private static final String TAG = "BaseLaunchAcitivity";
    /**
     * Shared by every instance: onCreate pushes, onDestroy removes, and quit swaps in a fresh
     * stack.
     */
    protected static Stack<Activity> mActivityStack = new Stack<Activity>();
    protected ProgressDialog mLoadingDlg;

    /**
     * Time of the last startActivity call in milliseconds, used with MIN_CLICK_DELAY_TIME (1000
     * ms) to drop repeated launches.
     */
    private long lastClickTime = 0;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    public static final String VERSION_TAG = "has_new_version";
    protected TitleBarStyle style;
    public TitleBar titleBar;
    /**
     * True from onPause until the next onResume or onNewIntent; while true, toasts and
     * network-status messages are dropped.
     */
    protected boolean isPaused = false;

    /**
     * 是否活跃，针对onResumeActiveAction
     */
    public static boolean isActive;
    /**
     * 自定义回调接口,在app进入活跃状态后回调
     */
    private static OnResumeActiveListener onResumeActiveListener;

    /*
   * 判断是否开启了锁屏且可以显示
   * */
    private ScreenObserver mScreenObserver = new ScreenObserver(this);

    /**
     * setContentView must come before initTitleBar, which looks up R.id.titlebar in the inflated
     * layout. The storage permission is requested on every creation until it is granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 全局初始化，已初始化时跳过
        if (!isInit()) {
            App.Initializer(this);
            initSystem(getApplicationContext());
            Log.i(TAG, "Load logic elearning.qsxt.utils.localserver.msf.builder successful");
        }
        super.onCreate(savedInstanceState);

        // Subclass hook that runs before the layout is set.
        setScreen();
        mActivityStack.push(this);
        ConnectionChangedReceiver.registerObsover(this);
        screenObserver();
        setContentView(getContentViewResId());
        initTitleBar();
        isPaused = false;

        if (!isReadStorageAllowed(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

    }

    /*
     * 供子类设置屏幕相关属性
     */
    protected void setScreen() {

    }

    protected abstract int getContentViewResId();

    /*
    * 判断是否开启了锁屏且可以显示
    * */
    private void screenObserver() {

        // Screen on without a lock, or the user unlocking, counts as the app becoming active
        // again. Screen off does nothing.
        mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                boolean isLockScreen = ScreenObserver.isScreenLocked(BasicActivity.this);
                if (!isLockScreen) onResumeActiveAction();
            }

            @Override
            public void onScreenOff() {
            }

            @Override
            public void onUserPresent() {
                onResumeActiveAction();
            }
        });
    }

    /**
     * Although this is an instance method, it writes a static field, so the last listener set by
     * any activity serves all of them. quit() clears it.
     */
    public void setOnResumeActiveListener(OnResumeActiveListener onResumeActiveListener) {
        BasicActivity.onResumeActiveListener = onResumeActiveListener;
    }

    protected void onResumeActiveAction() {
        if (onResumeActiveListener != null) {
            onResumeActiveListener.OnResumeActiveAction();
        }
    }

    /**
     * isActive is static, so the action fires once per return to the foreground. For example,
     * onStop in the background sets it false, and the next onResume sets it true and fires.
     * Resumes while it is already true skip the action.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isActive) {
            isActive = true;
            onResumeActiveAction();
        }
        isPaused = false;
    }

    @Override
    protected void onStop() {
        // When the user moves between this app's own activities, the process is still in the
        // foreground, so isActive stays true and the next onResume does not fire the action.
        if (!isAppOnForeground()) {
            isActive = false;
        }
        super.onStop();
    }

    /**
     * Scans the running processes for one whose name equals the package name and whose importance
     * is IMPORTANCE_FOREGROUND. It returns false when the list is null or no process matches.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.

            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Undoes the stack push and the two registrations made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityStack.remove(this);
        ConnectionChangedReceiver.unregisterObsover(this);
        mScreenObserver.stopScreenStateUpdate();
    }

    /**
     * Clears the login ID, caches, downloads, session and app data, the active listener and all
     * notifications before leaving.
     */
    protected void quit() {

        App.qyffId = 0;
        UserCache.clearAllCache();
        UserReqCache.clearAll();
        TempCache.clear();
        DownloadUtil.destory();
        App.loginOut(this);
        Utiles.clearApplicationData(this);
        onResumeActiveListener = null;
        cancelNotification();
        // The stack is swapped for an empty one before the start screen launches. The new activity
        // then pushes onto the fresh stack and is not finished with the old ones, this activity
        // included.
        Stack<Activity> tmpStack = mActivityStack;
        mActivityStack = new Stack<Activity>();
        Intent intent = new Intent(this, getStartActivity());
        startActivity(intent);
        clearActivityStack(tmpStack);
    }

    private void cancelNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * Subclasses override this to name the screen quit() opens.
     */
    protected Class<?> getStartActivity() {
        return null;
    }

    /**
     * Goes through the overridden startActivity, so it obeys the one-second debounce.
     */
    protected void turnToActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * onDestroy removes finished activities from the new mActivityStack, not from tmpStack, so the
     * indices stay valid during this loop.
     */
    private void clearActivityStack(Stack<Activity> tmpStack) {
        for (int i = 0; i < tmpStack.size(); i++) {
            tmpStack.get(i).finish();
        }
    }

    /**
     * Needs a view with id titlebar in the layout. The title comes from getTitleName, which is
     * null unless overridden, and the left button calls titleLeftBack.
     */
    protected void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        style = new TitleBarStyle(getTitleName());
        titleBar.updateTitleBar(style);
        titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
            @Override
            public void leftPressed() {
                titleLeftBack();
            }
        });
    }

    /**
     * Builds the title bar lazily if it was not set up yet, then applies a new style holding only
     * the given title.
     */
    public void updateTitleBarStyle(String titleName) {
        if (titleBar == null) {
            initTitleBar();
        }
        titleBar.updateTitleBar(new TitleBarStyle(titleName));
    }

    protected String getTitleName() {
        return null;
    }

    protected void titleLeftBack() {
        finish();
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    protected void initSystem(Context context) {

    }

    /**
     * Returns the LogicBuilder singleton for the context. Subclasses may override it to supply
     * another builder.
     */
    protected BaseLogicBuilder createLogicBuilder(Context context) {
        return LogicBuilder.getInstance(context);
    }

    protected void showCustomAlertDialog(final String dialogMessage, final String alertOkString, final CustomAlertDialog.CustomDialogListener customDialogListener) {
        DialogUtils.showCustomAlertDialog(this, dialogMessage, alertOkString, customDialogListener);
    }

    protected void showAlertDialog(final String dialogText) {
        DialogUtils.showAlertDialog(this, dialogText);
    }

    public ProgressDialog showProgressDialog(String message) {
        return DialogUtils.showProgressDialog(this, message);
    }

    protected void showConfirmDialog(String message, View.OnClickListener yesListener, View.OnClickListener noListener) {
        DialogUtils.showConfirmDialog(this, message, yesListener, noListener);
    }

    protected void showSingleBtnConfirmDialog(String dialogText, String separator, ConfirmSingleBtnDialog.ConfirmDialogSingleBtnListener confirmDialogSingleBtnListener) {
        DialogUtils.showSingleBtnConfirmDialog(this, dialogText, separator, "确定", confirmDialogSingleBtnListener);
    }

    protected void showConfirmDoubleBtnDialog(String dialogText, String separator, String cancelText, String okText, ConfirmDoubleBtnDialog.ConfirmDialogDoubleBtnListener confirmDialogDoubleBtnListener) {
        DialogUtils.showConfirmDoubleBtnDialog(this, dialogText, separator, cancelText, okText, confirmDialogDoubleBtnListener);
    }

    /**
     * 显示加载对话框
     */
    protected void showProgressDialog() {
        // A new dialog is created only if none is currently showing, so repeated calls do not
        // stack dialogs. The default message is "please wait".
        if (mLoadingDlg == null || !mLoadingDlg.isShowing()) {
            mLoadingDlg = showProgressDialog("请稍候...");
        }
    }

    /**
     * 关闭加载对话框
     */
    protected void dismissDlg() {
        // Safe to call repeatedly or before any dialog exists.
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    /**
     * Both keyboard helpers do nothing when no view has focus.
     */
    protected void closeBoard() {//关闭键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void openBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);//显示输入法
        }
    }

    @Override
    public void callbackNetStatus(int netStatus) {
        // Wraps the status code in a message with what 4097, the case that handleStateMessage
        // matches.
        Message message = new Message();
        message.what = 4097;
        message.obj = netStatus;
        sendMessage(message);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 4097:
                // While paused, the message is dropped rather than queued, so a network change
                // during the pause is never shown.
                if (isPaused) return;
                int netStatus = (int) msg.obj;
                showToast(getNetStatus(netStatus));
                break;

            default:
                break;
        }
    }

    /**
     * Maps 0 to no network and 2 to mobile. Any other value, such as 1 or an unknown code, reads
     * as wifi.
     */
    protected String getNetStatus(int netStatus) {
        String text;
        if (netStatus == 0) {
            text = "当前无网络";
        } else if (2 == netStatus) {
            text = "当前网络:2G/3G/4G";
        } else {
            text = "当前网络:wifi";
        }
        return text;

    }

    public static void pushActivityStack(Activity activity) {
        mActivityStack.push(activity);
    }

    /**
     * Removes the given activity wherever it sits in the stack, unlike the no-argument overload.
     */
    public static void popActivityStack(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * Stack.pop throws EmptyStackException on an empty stack. The cast throws ClassCastException
     * if the top entry was pushed through pushActivityStack and is not a BasicActivity.
     */
    public static BasicActivity popActivityStack() {
        return (BasicActivity) mActivityStack.pop();
    }

    /**
     * Walks from the bottom of the stack and returns the oldest activity whose fully qualified
     * class name matches, or null if none does.
     */
    public static Activity getActivity(String className) {
        Activity activity = null;
        Iterator<Activity> iterator = mActivityStack.iterator();

        while (iterator.hasNext()) {
            activity = iterator.next();
            if (activity != null && activity.getClass().getName().equals(className)) {
                return activity;
            }
        }

        return null;
    }

    /**
     * lastClickTime is updated even when a launch is blocked, so rapid taps keep blocking. For
     * example, a start at 5000 ms lets a call at 5600 ms through? No: 600 ms is not over 1000, so
     * it is dropped and lastClickTime becomes 5600. A call at 6400 ms is then dropped too (800
     * ms), and one at 6700 ms goes through.
     */
    @Override
    public void startActivity(Intent intent) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            super.startActivity(intent);
        }
        lastClickTime = currentTime;
    }

    /**
     * Status codes from ConnectionChangedReceiver: 0 means no network, 2 means mobile and 1 means
     * wifi.
     */
    public boolean isNetworkError() {
        int netStatus = ConnectionChangedReceiver.getNetStatus(this);
        return netStatus == 0 ? true : false;
    }


    public boolean isMobile() {
        int netStatus = ConnectionChangedReceiver.getNetStatus(this);
        return netStatus == 2 ? true : false;
    }

    public boolean isWifi() {
        int netStatus = ConnectionChangedReceiver.getNetStatus(this);
        return netStatus == 1 ? true : false;
    }


    /**
     * Both toast helpers stay silent while the activity is paused.
     */
    protected void showToast(String text) {
        if (isPaused) return;
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(this, text, duration);
        toast.show();
    }

    /**
     * 时间显示长一点
     */
    protected void showToastLong(String text) {
        if (isPaused) return;
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(this, text, duration);
        toast.show();
    }

    public boolean isPaused() {
        return isPaused;
    }


    /**
     * 读sd卡权限请求码
     */
    private int STORAGE_PERMISSION_CODE = 23;

    /**
     * 是否有sd卡权限
     */
    protected boolean isReadStorageAllowed(String permission) {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, permission);
        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        //If permission is not granted returning false
        return false;
    }

    /**
     * 动态请求sd权限
     */
    protected void requestStoragePermission(String permission) {
        //权限动态申请
        ActivityCompat.requestPermissions(this, new String[]{permission}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Handles only the storage request code. A grant needs no action, while a denial or an empty
     * result shows a "no permission" toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                showToast("没有相关权限");
            }
        }
    }

    /**
     * @param filePath 安装文件路径
     */
    public void install(String filePath) {
        //发送意图
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Points an ACTION_VIEW intent at the file URI with the APK MIME type, so the system
        // installer handles it.
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Goes through the debounced startActivity, so it is silently dropped if called within one
        // second of another launch.
        startActivity(intent);
    }
}
