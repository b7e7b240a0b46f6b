/*
 * Drives the launch screen: it shows a full-screen zooming splash image, waits until the
 * two-second animation has run, then sends the user on to the main screen or to login. init sets
 * up the app, builds the splash and schedules navigation, and the delayed message lands in
 * gotoHandler. With a logged-in user, pay info is first fetched on a worker thread and saved
 * through LoginControler, then handler calls passPage back on the handler's thread. passPage picks
 * the next activity from the stored activation flag and finishes this one.
 */
package elearning.base.launching;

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

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.framework.logic.BaseLogic;
import elearning.base.login.LoginActivity;
import elearning.base.login.logic.LoginControler;
import utils.main.util.ListUtil;
import utils.main.util.cache.UserReqCache;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import payments.manager.PayInfoManager;
import payments.model.PayInfo;

public class LaunchingControler extends BaseLogic implements ILaunchingControler {

	private static final String TAG = LaunchingControler.class.getSimpleName();
	
	public static final String PREFERENCES_APP = "ELearning";

	public Activity activity;
	public RelativeLayout mRelativeLayout;
	/**
	 * Splash length in milliseconds; showAnimation sets the zoom to the same 2000 so navigation
	 * waits for it to end.
	 */
	public final static int AnimationDuration = 2000;

	private LoginControler mLoginControler;
	
	private List<PayInfo> payInfoList = new ArrayList<PayInfo>();

	public LaunchingControler(Activity activity) {

		this.activity = activity;
		new AppBuildConfig(activity);
		mLoginControler = LoginControler.getInstance(activity.getApplicationContext());
	}

	@Override
	public void init() {

		App.init(activity);
		showAnimation();
		
		// Only schedules navigation; the actual switch happens later on gotoHandler, so the
		// crash-log upload below starts before it.
		gotoCommand();	
		
		App.uploadCrashLog();
	}

	@Override
	public void destory() {

	}
	
	private PayInfoManager payInfoManager=null;
	public long startTime = 0;
	/**
	 * 是否已经激活过 
	 * */
	private boolean isActivate() {

		return UserReqCache.getBoolean(PREFERENCES_APP, "isActivated");
	}

	protected void setBackGround() throws Exception {

		// The layout is created before anything here can throw, so showAnimation still has a view
		// to show when the image fails to load.
		mRelativeLayout = new RelativeLayout(activity);
		InputStream is = activity.getResources().openRawResource(R.raw.launching);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;

		// A sample size of 1 decodes the image at full resolution.
		options.inSampleSize = 1;

		Bitmap btp = BitmapFactory.decodeStream(is, null, options);

		is.close();

		mRelativeLayout.setBackgroundDrawable(new BitmapDrawable(btp));
	}

	private void showAnimation() {

		try {
			setBackGround();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.setContentView(mRelativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.launch_zoom);
		animation.setDuration(2000);
		mRelativeLayout.setAnimation(animation);
		startTime = new java.util.Date().getTime();
	}

	private void gotoCommand() {
		
		// Elapsed time since the splash started; called right after showAnimation it is near zero,
		// so the wait is near the full duration.
		long temp = (int) (new Date().getTime() - startTime);
		// Waits out the rest of the animation: 300 ms elapsed gives a 1700 ms delay, 2500 ms gives
		// 0.
		gotoHandler.sendEmptyMessageDelayed(0, temp>AnimationDuration?0:AnimationDuration - temp);
	}

	/**
	 * dispatchMessage is overridden, so any message, whatever its what value, triggers navigation;
	 * the Handler is bound to the thread that builds this object.
	 */
	private Handler gotoHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			if(App.user != null){
				checkIsPaidBeforeLaunch();
			} else {
				passPage();
			}
		}
	};
	
	
	public void passPage() {

		Class<?> clazz = null;

		if (App.user != null) {
			// Goes to the main screen only for a logged-in user who is activated or whose app
			// needs no activation; every other case goes to login.
			if (isActivate() || App.isNotNeedActiveLogin()) {
				clazz = MainActivity.class;
				LoginControler.getInstance(activity.getApplicationContext()).setChooseSchoolState();
			} else
				clazz = LoginActivity.class;
		} else {
			clazz = LoginActivity.class;
		}
		Intent intentMain = new Intent(activity, clazz);
		activity.startActivity(intentMain);
		// Finishing removes the splash from the back stack, so Back does not return to it.
		activity.finish();
	}

	
	public void checkIsPaidBeforeLaunch() {
		
		ThreadProvider.getInstance().scheduleTask("checkIsPaid", new WorkerTask() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				
				payInfoManager = new PayInfoManager(activity);
				// Runs on the worker thread; only the first entry of the returned list is used.
				payInfoList = (List<PayInfo>)payInfoManager.getDataFromServer(null);
				if (!ListUtil.isEmpty(payInfoList)) {
					PayInfo curPayInfo=payInfoList.get(0);
                    mLoginControler.savePayInfo(curPayInfo);
                    mLoginControler.saveIsActivated(curPayInfo.isPaid());
                    mLoginControler.savePayMethodIsOnlyActivateCode(curPayInfo);
				}
				// Sent whether or not pay info came back, so the launch always proceeds; passPage
				// then runs on the handler's thread instead of the worker.
				handler.sendEmptyMessage(0);				
			}
		});
	}
	
	
	Handler handler = new Handler() {
		
		public void dispatchMessage(android.os.Message msg){
			passPage();
		}		
	};
}
