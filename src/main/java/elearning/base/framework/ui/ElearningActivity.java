/*
 * Keeps a count, shared by all instances, of activities that are resumed and reports foreground
 * and background changes to EventManager. When the count drops to zero in onPause, a delayed
 * message is posted; if the count is still zero when the message arrives, the app is reported as
 * not running. The next onResume reports it as running again. Also rebuilds App.user on state
 * restore and drives a loading view through a handler.
 */
package elearning.base.framework.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import elearning.base.common.App;
import elearning.base.common.view.loadingview.LoadingViewManager;
import utils.main.util.cache.UserCache;
import elearning.data.EventManager;

/**
 * 所有Activity继承类，用来存放Activity的公共代码
 * 延迟2s判断是否app切到后台
 * 
 */
public class ElearningActivity extends Activity {

	/**
	 * Static, so the status and the count are shared by every subclass instance.
	 */
	private static boolean isRunning = true;
	private static int activityNum = 0;

	@SuppressLint("HandlerLeak")
	public static Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// The check runs when the message is delivered, so going from one activity to the next
			// within the delay leaves the status unchanged.
			if (activityNum == 0) {
				isRunning = false;
				EventManager.getInstance().receiveAppStatus(isRunning);
			}
		}
	};

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Once the process has been recreated, App.user can be null; initUser rebuilds it from
		// values saved in UserCache.
		initUser();
	}

	/**
	 * 初始化App.User
	 */
	private void initUser() {
		if (App.user == null) {
			App.init(this);
			App.user.setInfo("studentId",
					UserCache.getString("STUDENT_ID"));
			App.user.setInfo("schoolId",
					UserCache.getString("SCHOOL_ID"));
			App.user.setInfo("schoolType",
					UserCache.getInt("STUDENT_TYPE"));
		}
	}


	@Override
	protected void onPause() {
		activityNum--;
		if (activityNum == 0) {
			handler.sendEmptyMessageDelayed(0, 2000);
		}
		super.onPause();
	}

	protected void onResume() {
		// The first resume after a background report tells EventManager the app is running again.
		if (!isRunning) {
			isRunning = true;
			EventManager.getInstance().receiveAppStatus(isRunning);
		}
		activityNum++;
		super.onResume();
	}

	private Handler handleLoadingViewEvent = new Handler() {
		public void dispatchMessage(Message msg) {

			String text = null;
			ViewGroup layoutView = (ViewGroup) findViewById(android.R.id.content);
			// what 0 hides the view and what 1 shows it with optional text. Because the handler is
			// created with the activity on the main thread, both public methods may be called from
			// other threads.
			switch (msg.what) {
			case 0:
				LoadingViewManager.getIntance().make(layoutView, null).hide();
				break;
			case 1:
				if (msg.obj != null) {
					text = (String) msg.obj;
				}
				LoadingViewManager.getIntance().make(layoutView, text).show();
				break;
			}

			super.dispatchMessage(msg);
		}
	};

	/**
	 * loadingView 统一使用的控制显示的方式
	 * 
	 * @param text
	 */
	public void showLoadingView(String text) {
		Message message = new Message();
		message.obj = text;
		message.what = 1;
		handleLoadingViewEvent.sendMessage(message);
	}

	/**
	 * loadingView 统一使用的控制隐藏的方式
	 */
	public void hideLoadingView() {
		handleLoadingViewEvent.sendEmptyMessage(0);
	}

}
