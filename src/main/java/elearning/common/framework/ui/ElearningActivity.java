/*
 * Counts resumed activities in a static counter and reports foreground and background changes to
 * EventManager. A background report is sent only if the count stays at zero for two seconds, so
 * moving between activities does not count as leaving the app. It also rebuilds the user after
 * restored state and shows or hides a loading view through a handler.
 */
package elearning.common.framework.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import elearning.common.App;
import elearning.common.data.EventManager;
import elearning.common.view.loadingview.LoadingViewManager;

import utils.main.util.cache.UserCache;

/**
 * Activity基类 <br>
 * 为了计算当前App有多少个在前台显示的Activity<br>
 * 通过这个值来决定当当前程序是处于前台还是后台，并根据状态发出App的切换事件 <br>
 * <p>
 * 实现了Loading View的显示与隐藏<br>
 * 
 */
public class ElearningActivity extends Activity {
	// 活动的activity数量
	private static int activityNum = 0;

	// 活动状态
	private static boolean isRunning = true;

	/**
	 * Receives the delayed message from onPause and checks the count again at delivery, so an
	 * activity resumed within the delay cancels the background report.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (activityNum == 0) {
				isRunning = false;
				EventManager.getInstance().receiveAppStatus(isRunning);
			}
		}
	};

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 初始化data和ui资源
		initUser();
	}

	private void initUser() {
		// Student and school values are reloaded from UserCache only when the user object is gone.
		if(App.getUser() == null){
			App.init(this);
			App.getUser().setInfo("studentId", UserCache.getString("STUDENT_ID"));
			App.getUser().setInfo("schoolId", UserCache.getString("SCHOOL_ID"));
			App.getUser().setInfo("schoolType", UserCache.getInt("STUDENT_TYPE"));
		}
	}

	@Override
	protected void onPause() {
		activityNum--;
		if (activityNum == 0) {
			handler.sendEmptyMessageDelayed(0, 2 * 1000);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Foreground is reported once per background period, before the counter is raised.
		if (!isRunning) {
			isRunning = true;
			EventManager.getInstance().receiveAppStatus(isRunning);
		}
		activityNum++;
		super.onResume();
	}

	/**
	 * 显示loading view
	 */
	public void showLoadingView(String showLoadingText) {
		// Show and hide go through handleLoadingViewEvent and run on the looper it was bound to
		// when the activity was constructed; what 1 shows the view with the text, and what 0 hides
		// it.
		Message msg = new Message();
		msg.obj = showLoadingText;
		msg.what = 1;
		handleLoadingViewEvent.sendMessage(msg);
	}

	/**
	 * 隐藏loading view
	 */
	public void hideLoadingView() {
		handleLoadingViewEvent.sendEmptyMessage(0);

	}

	// 处理loadingView的显示与隐藏
	private Handler handleLoadingViewEvent = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			String showloadingText = null;
			ViewGroup comp = (ViewGroup) findViewById(android.R.id.content);
			switch (msg.what) {
			case 1:// 显示
				if (msg.obj != null) {
					showloadingText = (String) msg.obj;
				}
				LoadingViewManager.getIntance().make(comp, showloadingText)
						.show();
				break;
			case 0: // 隐藏
				LoadingViewManager.getIntance().make(comp, showloadingText)
						.hide();
				break;

			default:
				break;
			}
			super.dispatchMessage(msg);
		};
	};
}
