/*
 * Base for ordinary screens. On first use it initializes App and the logic layer. Each instance
 * then sets its layout, builds a title bar whose left button finishes the screen, and joins a
 * static activity stack and the network observer list. Network changes become toasts only while
 * the screen is not paused. quit clears caches, downloads, the course service, login state and
 * notifications, opens login, and finishes every stacked activity.
 */
package elearning.qsxt.train.ui.basic;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import edu.www.qsxt.train.R;

import elearning.base.MainActivity;
import elearning.common.App;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;
import utils.main.util.ToastUtil;
import utils.main.util.Utiles;
import utils.main.util.cache.TempCache;
import utils.main.util.cache.UserCache;
import utils.main.util.cache.UserReqCache;
import utils.main.util.download.DownloadUtil;
import base.common.framwork.logic.BaseLogicBuilder;
import elearning.qsxt.train.framework.ui.BaseActivity;
import elearning.qsxt.train.ui.basic.logic.LogicBuilder;
import elearning.qsxt.train.ui.common.broadcast.ConnectionChangedReceiver;
import elearning.qsxt.train.ui.common.broadcast.NetObsover;
import elearning.qsxt.train.ui.common.dialog.ConfirmSingleBtnDialog;
import elearning.qsxt.train.ui.common.dialog.DialogUtils;
import utils.base.util.dialog.ProgressDialog;
import elearning.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;
import elearning.qsxt.train.ui.login.activity.PeixunLoginActivity;

import java.io.File;
import java.util.Stack;

public abstract class BasicActivity extends BaseActivity implements NetObsover {

	private static final String TAG = "BaseLaunchAcitivity";
	/**
	 * One static listener shared by all instances; turnToActivity does nothing until it is set.
	 */
	private static OnActivityInitListener onPageInitListener;

	/**
	 * BasicTabActivity also adds to this stack through pushActivityStack and removes from it
	 * through popActivityStack. quit and clearSchoolData finish everything on it.
	 */
	protected static Stack<Activity> mActivityStack = new Stack<Activity>();
	public static final String VERSION_TAG = "has_new_version";
	/**
	 * Called in onCreate before any view exists.
	 */
	protected abstract int getContentViewResId();
	//默认标题栏
	protected TitleBarStyle style_2;
	public TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// First-use setup runs before super.onCreate, so it happens before the base class setup.
		if (!isInit()) {
			// App keeps the user in the application; this version starts without the launcher that sets it
			App.setApplicationContext(getApplicationContext());
			App.Initializer(this);
			initSystem(getApplicationContext());
			Log.i(TAG, "Load logic builder successful");
		}
		super.onCreate(savedInstanceState);
		// This push pairs with the remove in onDestroy.
		mActivityStack.push(this);
		ConnectionChangedReceiver.registerObsover(this);

		// The layout must be set before initTitleBar looks up the title bar view.
		setContentView(getContentViewResId());
		initTitleBar();
		isPaused = false;
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		initUser();
	}

	private void initUser() {
		if (App.isLogout()) {
			App.init(this);
			if (!App.isLogout()) {
				App.getUser().setInfo("studentId", UserCache.getString("STUDENT_ID"));
				App.getUser().setInfo("schoolId", UserCache.getString("SCHOOL_ID"));
				App.getUser().setInfo("schoolType", UserCache.getInt("STUDENT_TYPE"));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isPaused = false;
	}

	/**
	 * True between onPause and the next onResume or onNewIntent; it gates the network toast.
	 */
	private boolean isPaused = false;

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivityStack.remove(this);
		ConnectionChangedReceiver.unregisterObsover(this);
	}

	/** 退出 */
	protected void quit() {
		/** 清空个人缓存中的临时信息 **/
		UserCache.clearAllCache();
		// 清空学生的cache数据
		UserReqCache.clearAll();
		TempCache.clear();
		// The course logic is looked up here only so its service can be stopped.
		mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
		mCourseLogic.stopService();
	    /** 停止所有下载 **/
		DownloadUtil.destory();
		App.loginOut(this);
		Utiles.clearApplicationData(this);
		cancelNotification();
		// The old stack is swapped out before login starts. An activity pushed after this lands on
		// the fresh stack and is not finished with the rest.
		Stack<Activity>  tmpStack = mActivityStack;
		mActivityStack = new Stack<Activity>();
		Intent intent = new Intent(this, getLoginActivity());
		startActivity(intent);
		clearActivityStack(tmpStack);
	}

	protected Class<?> getLoginActivity() {
		return PeixunLoginActivity.class;
	}

	/**
	 * Does the same stack teardown as quit, without clearing caches or opening login. It also
	 * finishes and tears down MainActivity.instance when one exists.
	 */
	protected void clearSchoolData() {
		/** 停止所有下载 **/
		DownloadUtil.destory();
		if (null != MainActivity.instance) {
			MainActivity.instance.finish();

			MainActivity.instance.destoryActivityOnLoginOut();
		}

		Stack<Activity> tmpStack = mActivityStack;
		mActivityStack = new Stack<Activity>();
		clearActivityStack(tmpStack);

	}

	/** 取消消息推送广播 */
	private void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	protected void clearActivityStack(Stack<Activity> stack) {
		// Closes activities oldest first. Because mActivityStack already points at a new stack,
		// the later removals in each onDestroy do not touch the stack iterated here.
		for (int i = 0; i < stack.size(); i++) {
			stack.get(i).finish();
		}
	}

	protected void initTitleBar() {
		titleBar = (TitleBar) this.findViewById(R.id.titlebar);
		style_2 = new TitleBarStyle(getTitleName());
		titleBar.updateTitleBar(style_2);
		// The left button finishes whichever subclass instance owns the bar.
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {//titlebar默认监听处理
			@Override
			public void leftPressed() {
				BasicActivity.this.finish();
			}
		});
	}


	/**
	 * An empty hook, called once on first creation with the application context.
	 */
	protected void initSystem(Context context) {

	}

	protected abstract String getTitleName();

	protected BaseLogicBuilder createLogicBuilder(Context context) {
		return LogicBuilder.getInstance(context);
	}

	/** 系统提示的对话框. */
	protected void showAlertDialog(String message) {
		DialogUtils.showAlertDialog(this, message);
	}

	/** 系统提示的对话框. */
	protected void showConfirmDialog(String message,
			View.OnClickListener okClickListener, View.OnClickListener cancelClickListener) {
		DialogUtils.showConfirmDialog(this, message, okClickListener,
				cancelClickListener);
	}

	/** 显示进度对话框. */
	public ProgressDialog showProgressDialog(String message) {
		return DialogUtils.showProgressDialog(this, message);
	}

	/** 关闭软键盘. */
	protected void closeBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		View currentFocus = getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus.
					getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 打开软键盘 */
	protected void openBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		View currentFocus = getCurrentFocus();
		if(currentFocus != null){
			imm.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * callbackNetStatus wraps the status in a message with this code, and handleStateMessage turns
	 * it into a toast.
	 */
	private final static int SHOW_NET_STATUS = 0x6001;

	@Override
	public void callbackNetStatus(int netStatus) {
		Message message = new Message();
		message.what = SHOW_NET_STATUS;
		message.obj = netStatus;
		this.sendMessage(message);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case SHOW_NET_STATUS:
			// Status changes that arrive while the screen is paused are dropped, not queued.
			if (!isPaused) {
				int netStatus = (Integer) msg.obj;
				ToastUtil.toast(this, this.getNetStatus(netStatus));
			}
			break;
		default:
			break;
		}
	}

	private String getNetStatus(int netStatus) {
		// 0 means no network and 2 means mobile data; every other value, such as 1, is reported as
		// wifi.
		if (netStatus == 0) {
			return "当前无网络";
		} else if (2 == netStatus) {
			return "当前网络:2G/3G/4G";
		} else {
			return "当前网络:wifi";
		}
	}

	public static void pushActivityStack(Activity activity) {
		mActivityStack.push(activity);
	}

	public static void popActivityStack(Activity activity) {
		mActivityStack.remove(activity);
	}

	private ICourseLogic mCourseLogic;
	private static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	public void startActivity(Intent intent) {
		long currentTime = System.currentTimeMillis();
		// Launches within 1000 ms of the previous attempt are dropped, and even dropped attempts
		// update lastClickTime. For example, attempts at 0, 800 and 1600 ms launch only the first,
		// since each is measured from the one before.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			super.startActivity(intent);
		}
		lastClickTime = currentTime;
	}

	public static void setOnPageInitListener(OnActivityInitListener onActivityInitListener) {
		onPageInitListener = onActivityInitListener;
	}

	public void turnToActivity(int pageId) {
		if (onPageInitListener != null) {
			onPageInitListener.turnToActivity(pageId, this);
		}
	}

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	public boolean isNetworkError() {
		// True only for status 0; mobile and wifi both count as connected.
		if (ConnectionChangedReceiver.getNetStatus(this) == 0) {
			return true;
		} else {
			return false;
		}
	}

	protected void showSingleBtnConfirmDialog(String title, String content) {
		ConfirmSingleBtnDialog confirmDialog = new ConfirmSingleBtnDialog
				(this, title, content, "确定", new ConfirmSingleBtnDialog.ConfirmDialogSingleBtnListener() {
					@Override
					public void positive() {
						// The single button closes the current screen.
						BasicActivity.this.finish();
					}
				});
		confirmDialog.show();
	}

	public void install(String filePath) {
		// Opens the file as an APK package in its own task. The launch goes through the throttled
		// startActivity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public interface OnActivityInitListener {
		public void turnToActivity(int pageid, BasicActivity ba);
	}
}
