/*
 * Runs the launch screen. init prepares the app, shows a full-screen background with a zoom
 * animation, then schedules navigation so the screen stays up for at least AnimationDuration
 * milliseconds from the moment the animation starts. When that delay expires, gotoHandler either
 * routes at once or, for a logged-in user, first fetches payment info on a worker thread and then
 * posts to handler, which routes on the thread that created this controller. Routing opens the
 * login or main page and finishes the launch activity. showAnimation sets startTime and
 * gotoCommand reads it, so showAnimation must run first.
 */
package elearning.common.launching;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import base.feature.checkPay.CheckPayUtil;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.login.LoginActivity;
import elearning.base.login.logic.LoginControler;
import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;
import elearning.common.framework.logic.BaseLogic;

import java.io.InputStream;
import java.util.Date;

import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * 实现缓冲界面的逻辑：
 *    1.显示LOGO动画
 *    2.完成不同访问的跳转
 */
public class LaunchingControler extends BaseLogic implements ILaunchingControler {
	
	private static final String TAG = LaunchingControler.class.getSimpleName();
	
	public Activity activity;
	public static final int AnimationDuration = 2000;
	public RelativeLayout mRelativeLayout;
	public long startTime = 0;

	public LaunchingControler(Activity activity) {
		this.activity = activity;
		// Built only for its constructor's side effects; the instance is not kept.
		new AppBuildConfig(activity);
	}

	public void destory() {
	}

	public void init() {
		App.init(activity);
		showAnimation();
		gotoCommand();
		App.uploadCrashLog();
	}

	/*
	 * 设置Background
	 */
	protected void setBackGround() throws Exception {
		mRelativeLayout = new RelativeLayout(activity);
		InputStream is = activity.getResources().openRawResource(R.raw.launching);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		Bitmap btp = BitmapFactory.decodeStream(is, null,options);
		is.close();
		mRelativeLayout.setBackgroundDrawable(new BitmapDrawable(btp));
	}

	/*
	 * 显示动画
	 */
	private void showAnimation() {
		try {
			setBackGround();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The layout is created before any step that can throw, so a failed decode still leaves a
		// plain full-screen layout to show.
		activity.setContentView(mRelativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		Animation animation = AnimationUtils.loadAnimation(activity,R.anim.launch_zoom);
		animation.setDuration(AnimationDuration);
		mRelativeLayout.setAnimation(animation);
		startTime = new Date().getTime();
	}

	private Handler gotoHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (App.isLogout())
				passPage();
			else {
				checkIsPaidBeforeLaunch();
			}
		}
	};

	private void gotoCommand() {
		// Example: if 50 ms have passed since startTime, the message is delayed 1950 ms; past 2000
		// ms it is sent at once.
		int end = (int) (new Date().getTime() - startTime);
		gotoHandler.sendEmptyMessageDelayed(0,
				end > AnimationDuration ? 0 : AnimationDuration - end);
	}

	/*
	 * 处理不同的接入
	 */
	private void passPage() {
		Class go = null;
		if (App.isLogout()
				|| !(App.isActivated() || App.isNotNeedActiveLogin())) {
			go = LoginActivity.class;
		} else {
			go = MainActivity.class;
			LoginControler.getInstance(activity.getApplicationContext()).setChooseSchoolState();
		}

		Intent i = new Intent(activity, go);
		activity.startActivity(i);
		// Finishing the launch activity means Back does not return to it.
		activity.finish();
	}

	private void checkIsPaidBeforeLaunch() {
		ThreadProvider.getInstance().scheduleTask("checkIsPaid", new WorkerTask() {
					@Override
					public void run() {
						CheckPayUtil.getPayInfoFromSever(activity);
						handler.sendEmptyMessage(0);
					}
				});
	}

	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			passPage();
		}
	};
}
