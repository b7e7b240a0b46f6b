/*
 * Hosts a two-page ViewPager (course and mine) whose tab TextViews switch pages on click. Page
 * changes recolor the tabs and hide the title bar on the mine page. For teachers, a check-in
 * update runs every 240 seconds through a self-rescheduling Watchdog task, and again through a
 * resume-active callback, but only while the activity is active. Each resume asks the login logic
 * for update info. The reply arrives as message 4099, which caches a new-version flag, may open an
 * update dialog, and then drives that dialog's button from download progress through
 * downLoadHandler. The back key needs two presses within 2000 ms to finish.
 */
package elearning;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import base.common.framwork.activity.extend.BasicActivity;
import base.common.listener.OnResumeActiveListener;

import edu.www.xndx.R;

import elearning.common.update.UpdateInfo;
import elearning.common.update.UpdateInfoManager;
import elearning.course.CourseFrag;
import elearning.course.util.CheckInTimesUtil;
import elearning.course.util.CheckUpdateInfoUtil;
import elearning.login.logic.ILoginLogic;
import elearning.mine.MineFrag;
import elearning.mine.view.UpdateView;

import utils.main.util.cache.UserCache;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class MainActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * COURSE and MINE serve both as ViewPager positions and as the switch keys in getFragment, so
	 * they must stay 0 and 1 to match the adapter's count of 2.
	 */
	private static final int COURSE = 0, MINE = 1;
	private ViewPager mViewPager;
	private MenuPagerAdapter mMenuPagerAdapter;
	private ILoginLogic mLoginLogic;
	private TextView mCourseTab,mMineTab;
	/**
	 * Kept in a field so initData can call onPageSelected directly and set up the first page
	 * without waiting for a page change.
	 */
	private ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			resetImgs(position);
			// titleBar comes from BasicActivity: it is hidden for MINE and shown for COURSE.
			titleBar.setVisibility(position == MINE ? View.GONE : View.VISIBLE);
		}
	};

	private Fragment mCourseFrag,mMineFrag;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
		// Only the first Watchdog run is scheduled here, after mDelay; later runs come from
		// Watchdog.onFinished.
		startTimer();
	}

	protected void initView() {
		mCourseTab = (TextView) findViewById(R.id.tab_course);
		mMineTab = (TextView) findViewById(R.id.tab_mine);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mViewPager.addOnPageChangeListener(simpleOnPageChangeListener);
	}

	private void initData() {
		mMenuPagerAdapter = new MenuPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mMenuPagerAdapter);
		// Calling the listener by hand gives the initial tab state: for position 0, the course tab
		// gets base_color and its selected icon, the mine tab gets black and its normal icon, and
		// the title bar is visible.
		simpleOnPageChangeListener.onPageSelected(0);
	}

	protected void initEvent() {
		mCourseTab.setOnClickListener(this);
		mMineTab.setOnClickListener(this);
		// Check-ins from the resume-active callback go through the same onCheckInAction guard as
		// the timer.
		onResumeActiveListener = new OnResumeActiveListener() {
			@Override
			public void OnResumeActiveAction() {
				onCheckInAction();
			}
		};
		setOnResumeActiveListener(onResumeActiveListener);
	}

	private int getTabTextColor(boolean isSelected){
		return ContextCompat.getColor(this, isSelected ? R.color.base_color : R.color.black);
	}

	private void resetImgs(int position) {
		mCourseTab.setTextColor(getTabTextColor(position == COURSE));
		mMineTab.setTextColor(getTabTextColor(position == MINE));
		// The second argument places each icon above the text; the zeros mean no drawable on the
		// left, right or bottom.
		mCourseTab.setCompoundDrawablesWithIntrinsicBounds(0,position == COURSE ? R.drawable.button_course_sel : R.drawable.button_course_nor, 0, 0);
		mMineTab.setCompoundDrawablesWithIntrinsicBounds(0,position == MINE ? R.drawable.button_me_sel : R.drawable.button_me_nor, 0, 0);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_main;
	}

	@Override
	protected String getTitleName() {
		return "课程";
	}

	@Override
	protected void initLogics() {
		mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}

	@Override
	public void onClick(View view) {
		if (view == mCourseTab) {
			// Only the page is changed here; the listener's onPageSelected then recolors the tabs.
			mViewPager.setCurrentItem(COURSE, true);
		} else if (view == mMineTab) {
			mViewPager.setCurrentItem(MINE, true);
		}
	}

	/**
	 * Fragments are created once and kept in fields. The title bar is toggled in onPageSelected,
	 * so it changes each time a page is shown.
	 */
	private Fragment getFragment(int position){
		Fragment fragment = null;
		switch (position) {
			case COURSE:
				if(mCourseFrag == null)mCourseFrag = new CourseFrag();
				fragment = mCourseFrag;
				break;
			case MINE:
				if(mMineFrag == null)mMineFrag = new MineFrag();
				fragment = mMineFrag;
				break;
		}
		return fragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state;
		// Returning true consumes the back key, so the base class never finishes on the first
		// press; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			state = true;
		} else {
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}

	private boolean isExit = false;

	/**
	 * The first back press sets the flag and shows a toast; a second press within 2000 ms
	 * finishes, after that the flag is cleared again.
	 */
	private void back() {
		if (!isExit) {
			isExit = true;
			showToast("再按一次退出程序");
			// The Timer clears the flag after 2000 ms. Example: a press at 0 ms shows the toast, a
			// press at 1500 ms finishes, but a press at 2500 ms shows the toast again.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
		}
	}

	/**
	 * getItem delegates to getFragment, so the pager gets the fragments cached in the activity's
	 * fields.
	 */
	private class MenuPagerAdapter extends FragmentPagerAdapter {

		public MenuPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	@Override
	protected int getNotificationBg() {
		return R.color.transparent;
	}

	/**
	 * 240 * 1000 = 240000 ms, four minutes between Watchdog runs.
	 */
	private long mDelay = 240 * 1000;//定时间隔

	private void startTimer(){
		ThreadProvider.getInstance().scheduleTask(MainActivity.class.getSimpleName() + "_Watchdog",new Watchdog(),mDelay);
	}

	class Watchdog extends WorkerTask{
		@Override
		public void run(){
			onCheckInAction();
		}
		@Override
		public void onFinished(){
			// Rescheduling here makes the check repeat every mDelay, but only while
			// CApplication.isTeacher() is true; once it returns false, the chain ends.
			if(CApplication.isTeacher()){
				startTimer();
			}
		}
	}

	private void onCheckInAction(){
		// Both the timer path and the resume callback pass through this check, so no check-in
		// update happens for non-teachers or while isActive is false.
		if(CApplication.isTeacher() && isActive){
			CheckInTimesUtil.updateTeacherCheckInTimes(this);
		}
	}


	private OnResumeActiveListener onResumeActiveListener;

	@Override
	protected void onResume() {
		super.onResume();
		// The result comes back through handleStateMessage as message 4099.
		mLoginLogic.getUpdateInfo();
	}

	@Override
	protected void handleStateMessage(Message msg){
		switch (msg.what){
			case 4099:
				// A null obj caches has_new_version as false; otherwise the flag is true and the
				// message's UpdateInfo is kept. onCheckUpdateAction runs in both cases.
				if(msg.obj == null){
					UserCache.cacheBoolean("has_new_version",false);
				}else {
					UserCache.cacheBoolean("has_new_version",true);
					updateInfo = (UpdateInfo)msg.obj;
				}
				onCheckUpdateAction();
				break;
		}
	}


	private UpdateView updateView;
	private UpdateInfo updateInfo;

	private void onCheckUpdateAction(){
		if(CheckUpdateInfoUtil.isHasNewVersion() && CheckUpdateInfoUtil.isTodayFirstShow()){
			// Replaces the UpdateInfo taken from the message with the one held by
			// UpdateInfoManager.
			updateInfo = UpdateInfoManager.getInstance(this).getUpdateInfo();
			// No dialog is shown while that UpdateInfo reports a download in progress.
			if(updateInfo != null && !updateInfo.isDownloading()){
				showUpdateView();
			}
		}
	}

	private void showUpdateView() {
		initUpdateView();
		updateView.showDialog();
		// The show time is saved after the dialog opens, which is what isTodayFirstShow is checked
		// against on later resumes.
		CheckUpdateInfoUtil.saveLastShowTime();
	}

	private void initUpdateView(){
		updateView = UpdateView.getInstance(this,"ActivePop");
		updateView.setDownLoadHandler(downLoadHandler);
	}

	/**
	 * msg.obj must be a DownloadIndicator; states other than the three cases leave the dialog
	 * unchanged.
	 */
	private Handler downLoadHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			DownloadIndicator downloadIndicator = (DownloadIndicator) msg.obj;
			switch (downloadIndicator.state) {
				case DOWNLOADING:
					// The button shows the progress and is disabled, e.g. progress 42 gives
					// "已下载：42%".
					updateView.setUpdateBtnTxt("已下载：" + downloadIndicator.task.getProgress() + "%");
					updateView.setUpdateBtnNotClickable();
					CheckUpdateInfoUtil.setDownloadingStatue();
					break;
				case ERROR:
					showToast("下载失败，请稍后重试...");
					updateView.setUpdateBtnTxt("立即更新");
					updateView.setUpdateBtnClickable();
					// Restores the button's label and click so the user can retry.
					CheckUpdateInfoUtil.setUnDownloadingStatue();
					break;
				case FINISHED:
					updateView.setUpdateBtnTxt("下载完成");
					updateView.setUpdateBtnClickable();
					CheckUpdateInfoUtil.setUnDownloadingStatue();
					// The downloaded file at task.filePath is passed to install right after the
					// button is re-enabled.
					install(downloadIndicator.task.filePath);
					break;
			}
		}
	};
}
