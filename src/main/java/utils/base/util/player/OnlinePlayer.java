/*
 * Streams a video whose URL comes from the launching intent, rewriting a local-server prefix and
 * encoding it before setData. It swaps in an OnlineMediaControl whose refresh button reloads the
 * same URL, and it shows a landscape loading overlay through its own handler. On errors it shows
 * an in-page message instead of finishing. A second handler saves the playing position every
 * second through TimerUtil, under a key built from the course id and the videoId extra. onPrepared
 * and onResumeAction restore that position and start the loop, onPauseAction stops it, and
 * onCompletion clears it.
 */
package utils.base.util.player;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;
import elearning.common.view.loadingview.LoadingViewManager;

import io.vov.vitamio.MediaPlayer;

import utils.base.util.dialog.CartoonCourseEvaluationDialog;
import utils.base.util.player.controller.OnlineMediaControl;
import utils.base.util.player.util.TimerUtil;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.util.cache.KeyUtil;
import utils.main.util.download.util.Encode;

public class OnlinePlayer extends BasicMediaPlayer {
	private static final String TAG = "OnlinePlayer";

	private ImageView mBackgroundImg;
	private TextView courseScoreTv;

	/**
	 * Shadows the base field. The base one stays unassigned because initMediaControl is
	 * overridden, so clickLock is overridden to use this one.
	 */
	private OnlineMediaControl mController;
	private RelativeLayout mErrorView;
	private TextView mErrorContent;
	private String url;
	private String sourceId;

	@Override
	protected void bindView() {
		super.bindView();
		courseScoreTv = (TextView) findViewById(R.id.titleRightBtn);
		courseScoreTv.setOnClickListener(this);
		mBackgroundImg = (ImageView) findViewById(R.id.video_bg);
		mErrorView = (RelativeLayout) findViewById(R.id.error_container);
		mErrorContent = (TextView) findViewById(R.id.error_content);
	}
	
	protected void initMediaControl() {
		mController = new OnlineMediaControl(this);
		mController.setOnHiddenListener(this);
		mController.setOnShownListener(this);
		mController.setRefreshListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshAction();
			}
		});
		mController.setInstantSeeking(false);
		mVideoView.setMediaController(mController);
	}
	
	private void refreshAction() {
		this.showLoadingView("正在刷新，请稍等...");
		setData(url);
	}
	
	@Override
	protected void addListener() {
		super.addListener();
		mBack.setOnClickListener(this);
		courseScoreTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handles the lock and back views, and the score view is handled here.
		super.onClick(v);
		if (v == courseScoreTv) {
			// The videoId extra with its kcjs_ prefix removed is the id passed to the rating
			// dialog.
			String nid = sourceId.replace("kcjs_", "");
			CartoonCourseEvaluationDialog dialog = new CartoonCourseEvaluationDialog(
					this, nid);
			dialog.showDialog();

		} 
	} 

	@Override
	protected void prepare() {
		// url is kept so refreshAction can reload it.
		url = getUrl();
		sourceId=this.getIntent().getStringExtra("videoId");
		setData(url);
		this.showLoadingView("请稍等...");
	}

	private String getUrl() {
		String uri = getIntent().getStringExtra("videoUrl");
		// A URL on the local server has that host replaced with http:/ before it is encoded.
		if (uri != null && uri.contains(ResourceFactory.getLocalHost())) {
			uri = uri.replace(ResourceFactory.getLocalHost(), "http:/");
		}
		return new Encode().getUrl(uri);
	}

	@Override
	public void showLoadingView(String text) {
		// Sending through the handler runs the overlay change on the UI thread from any calling
		// thread.
		Message message = new Message();
		message.obj = text;
		message.what = SHOW_LOADING;
		handleLoadingViewEvent.sendMessage(message);
	}

	@Override
	public void hideLoadingView() {
		handleLoadingViewEvent.sendEmptyMessage(HIDE_LOADING);
	}
	
	private static final int SHOW_LOADING = 1;
	private static final int HIDE_LOADING = 0;
	private Handler handleLoadingViewEvent = new Handler() {
		public void dispatchMessage(Message msg) {
			ViewGroup viewGroup = (ViewGroup) OnlinePlayer.this
					.findViewById(android.R.id.content);
			String contentStr = null;

			switch (msg.what) {
			case SHOW_LOADING:
				// Without text, null is passed to makeLandscape.
				if (msg.obj != null) {
					contentStr = (String) msg.obj;
				}
				LoadingViewManager.getIntance().makeLandscape(viewGroup,
						contentStr).show();
				break;
			case HIDE_LOADING:
				LoadingViewManager.getIntance().makeLandscape(viewGroup, null)
						.hide();
				break;
			}
			// Calls super after the switch, so handleMessage still receives the message.
			super.dispatchMessage(msg);
		};
	};

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Unlike the base class, the activity stays open and the panel text depends on
		// isNetworkError.
		hideLoadingView();
		mErrorView.setVisibility(View.VISIBLE);
		mErrorContent.setText(isNetworkError() ? "网络好像不给力哦~检查下网络连接吧~" : "播放出错，请重新打开视频播放...");
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		super.onPrepared(mediaPlayer);
		mBackgroundImg.setVisibility(View.GONE);
		// Restores the position saved by the per-second loop, which survives closing the activity.
		int lastTime = TimerUtil.getLastPostion(getKey());
		if (lastTime > 0) {
			mVideoView.seekTo(lastTime);
		}
		// Starts the position-saving loop.
		mHandler.sendEmptyMessage(0);
		
	}
	
	@Override
	protected void onResumeAction() {
		if (isPrepared) {
			// Reads the stored position rather than the lastTime field recorded on pause.
			mBackgroundImg.setVisibility(View.VISIBLE);
			int lastTime = TimerUtil.getLastPostion(getKey());
			mVideoView.seekTo(lastTime);
			mHandler.sendEmptyMessage(0);
		}
	}
	
	// 每秒保存一次当前播放位置
	private Handler mHandler = new Handler() {
		// Each tick saves the position while playing and re-sends itself one second later, so a
		// single message keeps the loop alive until onPauseAction removes it.
		public void dispatchMessage(android.os.Message msg) {
			if (mVideoView != null && mVideoView.isPlaying()) {
				TimerUtil.savePostion(getKey(),
						(int) mVideoView.getCurrentPosition());
			}
			mHandler.sendEmptyMessageDelayed(0, 1000);
		};
	};
	
	@Override
	protected void onPauseAction() {
		// Stops the save loop before pausing.
		if (mHandler != null && mHandler.hasMessages(0)) {
			mHandler.removeMessages(0);
		}
		lastTime = mVideoView.getCurrentPosition();
		mVideoView.pause();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		super.onCompletion(mp);
		// Clears the saved position so the next opening starts from the beginning.
		TimerUtil.clearPosition(getKey());
	}

	private String getKey() {
		// The key combines the class tag, the current course id and sourceId.
		return KeyUtil.genKey("OnlinePlayer", App.getCurCourseId(), sourceId,
				null);
	}

	@Override
	protected String getTitleName() {
		String title = getIntent().getStringExtra("videoName");
		// A missing or empty videoName extra falls back to a default title.
		if (TextUtils.isEmpty(title)) {
			title = "视频播放";
		}
		return title;
	}

	@Override
	public void finish() {
		super.finish();
		App.getStudyRecordAction().saveRecord(this);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.online_video_view;
	}
	
	@Override
	protected void clickLock() {
		if(isLocked){
			isLocked = false;
			// Uses super.mHandler because HIDE_LOCK is 0, which this class's own mHandler would
			// treat as a save tick.
			super.mHandler.removeMessages(HIDE_LOCK);
			mController.isLocked = false;
			mLockBtn.setImageResource(R.drawable.player_lock_unlocked);
			showView(mTitleBar);
			mController.show();
		}
		else{
			isLocked = true;
			super.mHandler.removeMessages(HIDE_LOCK);
			mController.isLocked = true;
			mLockBtn.setImageResource(R.drawable.player_lock_locked);
			hideView(mTitleBar);
			mController.hide();		
			super.mHandler.sendEmptyMessageDelayed(HIDE_LOCK, HIDE_LOCK_DELAY);
		}
	}

}
