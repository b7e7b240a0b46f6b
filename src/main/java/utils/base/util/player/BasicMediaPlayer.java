/*
 * Plays a video full screen with Vitamio and adds a lock mode, on-screen gesture feedback and
 * resume-from-pause. onCreate sets the fullscreen flag, inflates the layout and runs init, which
 * binds views, hides the lock button and title bar, runs the abstract prepare step and then
 * registers the listeners. The media controller's shown and hidden callbacks toggle the title bar
 * and lock button, and the inherited isLocked flag keeps the controller away and puts the lock
 * button on a timed auto-hide. One Handler carries two delayed messages: one hides the lock button
 * and one hides the brightness, volume and seek overlay.
 */
package utils.base.util.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.common.broadcast.ConnectionChangedReceiver;

import com.feifanuniv.elearningmain.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import utils.main.player.mediacontrol.MediaControl;
import utils.main.player.streammediaplayer.BaseStreamPlayer;
import utils.main.util.ToastUtil;

public abstract class BasicMediaPlayer extends BaseStreamPlayer implements
		View.OnClickListener, MediaController.OnHiddenListener, MediaController.OnShownListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, VideoView.OnScreenSizeChangedListener,
		MediaPlayer.OnPreparedListener {
	
	protected boolean isPrepared = false;
	
	protected VideoView mVideoView;

	protected RelativeLayout mTitleBar;
	protected ImageButton mLockBtn;
	protected TextView mTitle;
	
	/**
	 * A status of 0 from the connection receiver is treated as no network.
	 */
	public boolean isNetworkError() {
		return ConnectionChangedReceiver.getNetStatus(this) == 0;
	}

	/**
	 * Milliseconds the lock button stays visible in locked mode before HIDE_LOCK hides it.
	 */
	protected static final int HIDE_LOCK_DELAY = 3000;

	/**
	 * Both codes go to mHandler, so removing one code leaves a pending message of the other in
	 * place.
	 */
	protected static final int HIDE_LOCK = 0;
	protected static final int HIDE_MSG = 1;
	protected MediaControl mController;
	
	protected TextView mChangeProgressMsg;

	/**
	 * Milliseconds captured by onPauseAction and sought back to in onResumeAction; 0 resumes from
	 * the start with no toast.
	 */
	protected long lastTime = 0;
	
	
	protected ImageView mBack;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.player_lock_button) {
			clickLock();
		}
		else if (id == R.id.back) {
			// Pauses before finishing; finish then stops playback.
			mVideoView.pause();
			finish();
		}
		
	}
	
	@Override
	public void onHidden() {
		if (mTitleBar.getVisibility() == View.VISIBLE) {
			hideView(mTitleBar);
		}
		// While locked, the lock button is not hidden with the controller and is left to the
		// HIDE_LOCK timer.
		if (mLockBtn.getVisibility() == View.VISIBLE && !isLocked) {
			hideView(mLockBtn);
		}
		
	}

	@Override
	public void onShown() {
		// Checks for GONE because hideView only ever sets GONE.
		if (mTitleBar.getVisibility() == View.GONE) {
			showView(mTitleBar);
		}
		if (mLockBtn.getVisibility() == View.GONE) {
			showView(mLockBtn);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		this.hideLoadingView();
		
		isPrepared = true;
		// Playback speed is reset to normal on every prepare before the layout is applied.
		mediaPlayer.setPlaybackSpeed(1.0f);
		setVideoLayout();
		

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only pauses, so the activity stays open at the end of the video.
		mVideoView.pause();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ToastUtil.toast(this, "播放出错...");
		finish();
		// Returning true reports the error as handled after the toast and finish.
		return true;
	}

	@Override
	public void onScreenSizeChanged() {
		setVideoLayout();
	}
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar is hidden before the layout is inflated.
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		Window myWindow = this.getWindow();
		myWindow.setFlags(flag, flag);
		setContentView(getContentViewResId());
		
		init();
		
	}

	/**
	 * Any override must supply every id bindView looks up, because bindView calls methods on
	 * several of them without null checks.
	 */
	protected int getContentViewResId() {
		return R.layout.vedio_view;
	}

	protected abstract void prepare();

	@Override
	protected void onResume() {
		super.onResume();
		onResumeAction();
	}
	
	protected void onResumeAction(){
		// Before the first onPrepared there is nothing to seek, so the resume right after onCreate
		// does nothing.
		if (isPrepared) {
			if (lastTime > 0) {
				// For example, lastTime 3725000 makes getTime report 1 hour, 2 minutes and 5
				// seconds in the toast.
				ToastUtil.toast(this, "从" + getTime(lastTime) + "处继续播放");
			}
			mVideoView.seekTo(lastTime);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		onPauseAction();
	}
	
	protected void onPauseAction(){
		lastTime = mVideoView.getCurrentPosition();
		mVideoView.pause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}

		// Captures the position before the layout change and seeks back to it afterwards.
		long seek = mVideoView.getCurrentPosition();
		setVideoLayout();
		mVideoView.seekTo(seek);
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds and leaves out zero hours and zero
	 * minutes, but it always prints seconds; for example, 65000 gives 1 minute 5 seconds.
	 */
	private String getTime(long time) {
		long lastSeconds = time / 1000;
		int seconds = (int) (lastSeconds % 60);
		int minutes = (int) ((lastSeconds / 60) % 60);
		int hours = (int) (lastSeconds / 60 / 60);
		StringBuffer sb = new StringBuffer();
		if (hours > 0) {
			sb.append(hours + "小时");
		}
		if (minutes > 0) {
			sb.append(minutes + "分");
		}
		sb.append(seconds + "秒");
		return sb.toString();
	}

	/**
	 * bindView must run before initView and prepare because both use the bound views, and prepare
	 * runs before addListener, so the listeners attach after setData has loaded the path.
	 */
	protected void init() {
		initVitamio();
		bindView();
		initData();
		initView();
		prepare();
		addListener();
	}

	protected void initVitamio() {
		Vitamio.isInitialized(this);
	}

	protected void addListener() {
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnScreenSizeChangedListener(this);
		mLockBtn.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	/**
	 * Loads the path and then builds a new controller through the overridable initMediaControl. It
	 * can be called again to reload.
	 */
	protected void setData(String uri) {
		mVideoView.setVideoPath(uri);
		initMediaControl();
		mVideoView.requestFocus();
		mTitle.setText(getTitleName());
	}

	protected abstract String getTitleName();

	protected void initMediaControl() {
		mController = new MediaControl(this);
		mController.setOnHiddenListener(this);
		mController.setOnShownListener(this);
		mController.setInstantSeeking(false);
		mVideoView.setMediaController(mController);
	}

	protected void initView() {
		mVideoView.setVisibility(View.VISIBLE);
		// The title bar and lock button start hidden until the controller's onShown brings them
		// up.
		hideView(mLockBtn);
		hideView(mTitleBar);

	}

	protected void initData() {

	}

	protected void bindView() {
		mVideoView = (VideoView) findViewById(R.id.vitamio);
		mTitleBar = (RelativeLayout) findViewById(R.id.player_title_bar);
		mLockBtn = (ImageButton) findViewById(R.id.player_lock_button);
		mTitle = (TextView) findViewById(R.id.player_title);
		mTitle.setClickable(false);
		mBack = (ImageView) findViewById(R.id.back);
		mChangeProgressMsg = (TextView) findViewById(R.id.change_progress);

	}

	protected void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	protected void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Toggles the lock and mirrors it onto the controller. Unlocking shows the title bar and
	 * controller and sets no timer. Locking hides both and schedules HIDE_LOCK. Both branches
	 * first clear any pending HIDE_LOCK, so timers never stack.
	 */
	protected void clickLock() {
		if (isLocked) {
			isLocked = false;
			mHandler.removeMessages(HIDE_LOCK);
			mController.isLocked = false;
			mLockBtn.setImageResource(R.drawable.player_lock_unlocked);
			showView(mTitleBar);
			mController.show();
			
		} else {
			isLocked = true;
			mHandler.removeMessages(HIDE_LOCK);
			mController.isLocked = true;
			mLockBtn.setImageResource(R.drawable.player_lock_locked);
			hideView(mTitleBar);
			mController.hide();
			mHandler.sendEmptyMessageDelayed(HIDE_LOCK, HIDE_LOCK_DELAY);
		}
	}

	@Override
	protected void clicked() {
		// In locked mode a tap toggles only the lock button: a hidden button is shown and its
		// timer restarted, and a visible one is hidden at once through the handler. Unlocked taps
		// do nothing here.
		if (isLocked) {
			if (mLockBtn.getVisibility() == View.GONE) {
				showView(mLockBtn);
				mHandler.removeMessages(HIDE_LOCK);
				mHandler.sendEmptyMessageDelayed(HIDE_LOCK, HIDE_LOCK_DELAY);
			} else {
				mHandler.removeMessages(HIDE_LOCK);
				mHandler.sendEmptyMessage(HIDE_LOCK);
			}
		}
	}

	@Override
	protected void fastForward(long timePoint) {
		long targetTime = resetTagTime(timePoint);
		// A target clamped to the full duration closes the activity instead of seeking.
		if (targetTime == mVideoView.getDuration()) {
			finish();
		} else {
			mVideoView.seekTo(targetTime);
		}
	}

	@Override
	protected boolean isControlShow() {
		return mLockBtn.getVisibility() == View.VISIBLE;
	}

	@Override
	protected void showBrightnessChanging(float brightness) {
		// For example, brightness 0.456 shows as 45% because the cast truncates.
		showChangeMsg((int)(100 * brightness) + "%", R.drawable.brightness);
	}

	@Override
	protected void showVolumesChanging(int voice) {
		showChangeMsg(voice + "%", R.drawable.icon_sound);
	}

	@Override
	protected void showProgressChanging(float changeNO) {
		long target = resetTagTime((long)changeNO);
		// For example, a target of 75000 in a 600000 video shows 01:15/10:00.
		showChangeMsg(formatTime(target, mVideoView.getDuration()), 0);
	}

	/**
	 * Clamps the target into 0..duration.
	 */
	private long resetTagTime(long target) {
		long duration = mVideoView.getDuration();
		if (target > duration) {
			target = duration;
		} else if (target < 0) {
			target = 0;
		}
		return target;
	}
	

	private String formatTime(long target, long duration) {
		return formatTime(target) + "/" + formatTime(duration);
	}

	/**
	 * Minutes are not capped at 60, so 3725000 formats as 62:05.
	 */
	private String formatTime(long time) {
		long totalSeconds = time / 1000;
		StringBuffer sb = new StringBuffer();
		long min = totalSeconds / 60;
		append(sb, min);
		sb.append(":");
		long sec = totalSeconds - min * 60;
		append(sb, sec);
		return sb.toString();
	}

	/**
	 * Pads one-digit values with a leading zero.
	 */
	private void append(StringBuffer sb, long time) {
		if (time < 10) {
			sb.append(0);
		}
		sb.append(time);
	}

	/**
	 * Cancels any pending hide and shows the overlay, which stays up until disMiss schedules
	 * HIDE_MSG; resId 0 shows no icon.
	 */
	private void showChangeMsg(String msg, int resId) {
		mHandler.removeMessages(HIDE_MSG);
		mChangeProgressMsg.setText(msg);
		mChangeProgressMsg.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0,
				0);
		mChangeProgressMsg.setVisibility(View.VISIBLE);
	}

	@Override
	protected void disMiss() {
		mHandler.removeMessages(HIDE_MSG);
		// Hides the overlay 2000 ms later; a repeat call restarts the delay.
		mHandler.sendEmptyMessageDelayed(HIDE_MSG,2000);
	}
	
	@Override
	public void hideLoadingView(){
	}

	@Override
	public void finish() {
		super.finish();
		// mVideoView is still null if finish runs before bindView.
		if(mVideoView != null){
			mVideoView.stopPlayback();
		}
	}
	
	/**
	 * Built during construction, so it is tied to the UI thread's looper and its messages run
	 * there.
	 */
	protected Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case HIDE_LOCK:
				hideView(mLockBtn);
				break;
			case HIDE_MSG:
				hideView(mChangeProgressMsg);
				break;
			}
		}
	};

	@Override
	protected long getCurPostion() {
		return mVideoView.getCurrentPosition();
	}

	protected void setVideoLayout() {
		mVideoView.setVideoLayout(2, 0);
	}

	protected int getNotificationBg() {
		return R.color.transparent;
	}
}
