/*
 * Plays a course video in a Vitamio VideoView, with a title bar, a lock button and a short-lived
 * label that reports gesture changes. prepare picks the online content URL or the local file path.
 * An .m3u8 path goes to M3u8Util along with mHandler, and that handler's M3U8_DOWNLOAD_SUCCESS
 * message later calls setData with the local playlist. Any other path goes straight to setData.
 * The isFullScreen flag, flipped only by changeScreen, decides the activity orientation, the title
 * bar styling and the sizes computed by setVideoLayout and onScreenSizeChanged.
 */
package elearning.qsxt.train.ui.course.video.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.common.App;
import utils.main.util.ToastUtil;
import utils.main.player.streammediaplayer.model.CurrentVedio;
import utils.main.player.streammediaplayer.model.M3u8File;
import utils.main.player.streammediaplayer.util.M3u8Util;
import elearning.qsxt.train.ui.course.video.activity.VideoActivity;
import elearning.qsxt.train.ui.course.video.model.MediaControl;
import elearning.qsxt.train.ui.course.video.model.Video;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class StreamMediaPlayerView extends BaseStreamPlayerView implements View.OnClickListener,
        MediaController.OnHiddenListener, MediaController.OnShownListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, VideoView.OnScreenSizeChangedListener {
    /**
     * Replaced by each setData call and null before the first one, so changeSceenAction and
     * clickLock need setData to have run.
     */
    private MediaControl mController;

    private ImageView mBack, mDownload;
    private TextView mTitle;
    private RelativeLayout mTitleBar;
    private VideoActivity activity;
    private ImageButton mLockBtn;
    private static final int HIDE_LOCK = 0;
    /**
     * Milliseconds the lock button stays visible while locked before a HIDE_LOCK message hides it.
     */
    private static final int HIDE_LOCK_DELAY = 3000;
    private static final int HIDE_MSG = 1;
    private static final int M3U8_DOWNLOAD_SUCCESS = 2;//M3U8文件下载成功
    private VideoView mVideoView;
    private RelativeLayout mVideoViewParent;
    private TextView mChangeProgressMsg;

    private Video video;
    private M3u8File mFile;
    private String url;

    private boolean isPrepared = false;
    private long lastTime = 0;

    /**
     * Built with the no-argument constructor, so all delayed hides and the M3U8 ready message run
     * on the thread that created this view.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HIDE_LOCK:
                    hideView(mLockBtn);
                    break;
                case HIDE_MSG:
                    hideView(mChangeProgressMsg);
                    break;
                // Uses mFile from the latest prepare call, which built the playlist this message
                // refers to.
                case M3U8_DOWNLOAD_SUCCESS://M3U8文件下载成功，即可播放
                    setData(mFile.getLocalPath());
                    break;
                default:
                    break;
            }
        }
    };

    public StreamMediaPlayerView(VideoActivity activity) {
        super(activity);
        this.activity = activity;
        // The layout must be inflated before init, because bindView looks up children of that
        // layout.
        LayoutInflater.from(activity).inflate(R.layout.stream_player_view, this);
        init();
    }

    private void init() {
        // Runs the Vitamio initialization on a worker thread so the constructor does not wait for
        // it.
        initVitamio();
        bindView();
        initView();
        addListener();
    }

    private void initVitamio() {
        new Thread() {
            public void run() {
                Vitamio.initialize(activity);
            }
        }.start();
    }

    private void bindView() {
        mVideoViewParent = (RelativeLayout) findViewById(R.id.vitamio_parent);
        mVideoView = (VideoView) findViewById(R.id.vitamio);
        mTitleBar = (RelativeLayout) findViewById(R.id.player_title_bar);
        mLockBtn = (ImageButton) findViewById(R.id.player_lock_button);
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.player_title);
        mDownload = (ImageView) findViewById(R.id.download);
        setDownloadClickable(false);
        mChangeProgressMsg = (TextView) findViewById(R.id.change_progress);
    }

    public void setDownloadClickable(boolean isClickable) {
        mDownload.setClickable(isClickable);
    }

    private void initView() {
        // The video view stays hidden until prepare shows it.
        mVideoView.setVisibility(View.GONE);
        hideView(mLockBtn);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // In full screen, back only returns to half screen; in half screen it pauses
                // playback and closes the activity.
                if (isFullScreen) {//全屏的时候就会退出半屏
                    changeScreen();
                } else {
                    mVideoView.pause();
                    activity.finish();
                }
                break;
            case R.id.download:
                mVideoView.pause();
                activity.turnToDownloadActivity();
                break;
            case R.id.player_lock_button:
                clickLock();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHidden() {
        // The title bar hides together with the controller, but the lock button stays while locked
        // so the user can still unlock. prepare also calls this directly so playback starts with
        // both hidden.
        if (mTitleBar.getVisibility() == View.VISIBLE) {
            hideView(mTitleBar);
        }
        if (mLockBtn.getVisibility() == View.VISIBLE) {
            if (!isLocked) {
                hideView(mLockBtn);
            }
        }
    }

    public void onShown() {
        if (mTitleBar.getVisibility() == View.GONE) {
            showView(mTitleBar);
        }
        if (mLockBtn.getVisibility() == View.GONE) {
            showView(mLockBtn);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback counts as finished only when the position equals the duration. An earlier
        // completion means the locally available data ran out, so playback stops and the user is
        // asked to download the full video or play online. For example, a completion at 420000 of
        // 600000 ms shows that message.
        if (mVideoView.getCurrentPosition() == mVideoView.getDuration()) {
            stop();
        } else {
            // 当前未缓存完成，连网播放
            mVideoView.stopPlayback();
            ToastUtil.toast(activity, "请下载完整视频或联网播放");
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.toast(activity, "播放出错...");
        stop();
        // Returning true tells the player the error has been handled here.
        return true;
    }

    @Override
    public void onScreenSizeChanged() {
        android.widget.RelativeLayout.LayoutParams linearParams = (android.widget.RelativeLayout.LayoutParams) mVideoViewParent
                .getLayoutParams();

        // In full screen, the App screen height becomes the width and the width becomes the
        // height. In half screen the height is scaled by the video aspect using integer division:
        // 1080 px wide with a 1280x720 video gives 1080*720/1280 = 607.
        if (isFullScreen) {
            linearParams.width = App.getScreenParams().getHeight();
            linearParams.height = App.getScreenParams().getWidth();
        } else {
            linearParams.width = App.getScreenParams().getWidth();
            linearParams.height = App.getScreenParams().getWidth() * mVideoView.getVideoHeight() / mVideoView.getVideoWidth();
        }
        mVideoViewParent.setLayoutParams(linearParams);
    }

    @SuppressWarnings("unused")
    private String getTime(long timems) {
        // Splits milliseconds into hours, minutes and seconds, leaving out a zero hour or minute
        // part: 3725000 ms is 3725 s, which gives 1小时2分5秒.
        long times = timems / 1000;
        int second = (int) (times % 60);
        int minite = (int) ((times / 60) % 60);
        int hour = (int) (times / 3600);
        StringBuffer sb = new StringBuffer();
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minite > 0) {
            sb.append(minite + "分");
        }
        sb.append(second + "秒");
        return sb.toString();
    }

    private void addListener() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // The video size is known only once the player is prepared, so the layout is
            // recomputed here, after the speed is reset to normal.
            public void onPrepared(MediaPlayer mediaPlayer) {
                isPrepared = true;
                mediaPlayer.setPlaybackSpeed(1.0f);
                setVideoLayout();
            }
        });
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnScreenSizeChangedListener(this);

        mLockBtn.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mDownload.setOnClickListener(this);
    }

    /**
     * mClassId is only used to build the M3u8File; isOnline chooses between the content URL and
     * the downloaded file path.
     */
    public void prepare(final Video video, String mClassId, boolean isOnline) {
        showView(mVideoView);
        onHidden();
        this.video = video;
        //当前是否是在线播放
        if (isOnline) {
            url = video.getContent();
        } else {
            url = video.getFilePath();
        }
        // M3U8通道
        if (url.toLowerCase().endsWith(".m3u8")) {
            mFile = new M3u8File(mClassId, url);
            // 设置当前下载任务
            CurrentVedio.setCurCourseId(mFile.getCourseId());
            CurrentVedio.setCurM3u8Name(mFile.getFileName());
            // 准备M3U8文件，完成后通过mHandler通知
            M3u8Util.prepare(mFile, mHandler);
        } else {
            // 常规通道
            setData(url);
        }
    }

    public void setData(String uri) {
        mVideoView.setVideoPath(uri);

        // A new controller is made on every call, and its hide and show callbacks are wired back
        // to this view. With instant seeking off, the controller seeks when a drag ends, not on
        // every move.
        mController = new MediaControl(activity);
        mController.setOnHiddenListener(this);
        mController.setOnShownListener(this);
        mController.setFullScreenListener(new View.OnClickListener() {
            public void onClick(View v) {
                changeScreen();
            }
        });
        mController.setInstantSeeking(false);
        mVideoView.setMediaController(mController);
        mVideoView.requestFocus();
    }

    /**
     * Read by onClick, onScreenSizeChanged, changeTitleBarView and setVideoLayout; only
     * changeScreen changes it.
     */
    private boolean isFullScreen = false;

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void changeScreen() {
        Log.e("changeToFullScreen", isFullScreen + "");
        isFullScreen = !isFullScreen;
        changeSceenAction();
    }

    /**
     * Applies the current flag to orientation and the full-screen button. It then hides the title
     * bar, lock button and controller so the switch shows bare video, and finally recomputes the
     * layout.
     */
    public void changeSceenAction() {
        activity.setVideoOrientation(isFullScreen);
        mController.setFullScreenBtn(isFullScreen);

        changeTitleBarView();
        mTitleBar.setVisibility(View.GONE);
        mLockBtn.setVisibility(View.GONE);
        mController.hide();
        setVideoLayout();
    }

    public void changeTitleBarView() {
        if (isFullScreen) {
            // Full screen shows a translucent black bar with the video name and makes download
            // unclickable; half screen clears the background, hides the title and makes download
            // clickable again.
            mTitleBar.setBackgroundColor(Color.parseColor("#cc000000"));
            mBack.setImageResource(R.drawable.button_show_off);
            mDownload.setImageResource(R.drawable.classification);
            mDownload.setClickable(false);
            mTitle.setVisibility(View.VISIBLE);
            // Depends on video having been set by prepare.
            mTitle.setText(video.getName());
        } else {
            mTitleBar.setBackground(null);
            mBack.setImageResource(R.drawable.back_play);
            mDownload.setImageResource(R.drawable.download_play);
            mDownload.setClickable(true);
            mTitle.setVisibility(View.GONE);
        }
    }

    private void toggleMediaControlsVisiblity() {
        // Does nothing until setData has created a controller.
        if (mController != null) {
            if (mController.isShowing()) {
                mController.hide();
            } else {
                mController.show();
            }
        }
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void clickLock() {
        if (isLocked) {// 当前已锁定，进入非锁定模式
            isLocked = false;
            // Each pending HIDE_LOCK is removed before anything new is scheduled, so repeated taps
            // never stack timers that would hide the button early.
            mHandler.removeMessages(HIDE_LOCK);
            mController.isLocked = false;
            mLockBtn.setImageResource(R.drawable.player_lock_unlocked);
            showView(mTitleBar);
            mController.show();
        } else {// 当前为非锁定，进入锁定模式
            isLocked = true;
            mHandler.removeMessages(HIDE_LOCK);
            mController.isLocked = true;
            mLockBtn.setImageResource(R.drawable.player_lock_locked);
            hideView(mTitleBar);
            mController.hide();
            // While locked, the controller flag keeps controls hidden, and the lock button itself
            // fades after HIDE_LOCK_DELAY.
            mHandler.sendEmptyMessageDelayed(HIDE_LOCK, HIDE_LOCK_DELAY);
        }
    }

    @Override
    protected void clicked() {
        // While locked, a tap shows the lock button for three seconds, or hides it at once if it
        // is already visible. When unlocked, a tap toggles the controller.
        if (isLocked) {
            if (mLockBtn.getVisibility() == View.GONE) {
                showView(mLockBtn);
                mHandler.removeMessages(HIDE_LOCK);
                mHandler.sendEmptyMessageDelayed(HIDE_LOCK, HIDE_LOCK_DELAY);
            } else {
                mHandler.removeMessages(HIDE_LOCK);
                mHandler.sendEmptyMessage(HIDE_LOCK);
            }
        } else {
            toggleMediaControlsVisiblity();
        }
    }

    @Override
    protected void fastForward(long timePoint) {
        // The target is clamped first, and reaching exactly the duration stops playback instead of
        // seeking. For example, 650000 with a 600000 ms video clamps to 600000 and stops.
        long targetTime = resetTagTime(timePoint);
        if (targetTime == mVideoView.getDuration()) {
            stop();
        } else {
            mVideoView.seekTo(targetTime);
        }
    }

    @Override
    protected boolean isControlShow() {
        // The lock button's visibility stands in for the controls, since onShown and onHidden
        // change it together with the title bar.
        return mLockBtn.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void showBrightnessChanging(float brightness) {
        // The cast truncates, so a brightness of 0.456 shows as 45%.
        showChangeMsg(((int) (brightness * 100)) + "%", R.drawable.brightness);

    }

    @Override
    protected void showVolumesChanging(int voice) {
        showChangeMsg(voice + "%", R.drawable.icon_sound);
    }

    @Override
    protected void showProgressChanging(float changeNO) {
        long target = resetTagTime((long) changeNO);
        // Shows the clamped target against the duration as mm:ss/mm:ss, with no icon because resId
        // is 0.
        showChangeMsg(formatTime(target, mVideoView.getDuration()), 0);
    }

    private long resetTagTime(long target) {
        final long duration = mVideoView.getDuration();
        // Keeps seek targets within 0 to the current duration.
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

    private String formatTime(long time) {
        // Minutes are not carried into hours, so 3725000 ms is 62 minutes and 5 seconds, giving
        // "62:05".
        long t = time / 1000;
        StringBuffer sb = new StringBuffer();
        long min = t / 60;
        append(sb, min);
        sb.append(":");
        long sec = t - 60 * min;
        append(sb, sec);
        return sb.toString();
    }

    private void append(StringBuffer sb, long time) {
        // Pads single digits with a leading zero, so 5 becomes "05".
        if (time < 10) {
            sb.append(0);
        }
        sb.append(time);
    }

    private void showChangeMsg(String msg, int resId) {
        // Cancels a pending hide so the label stays up while a gesture continues; disMiss
        // schedules the hide again.
        mHandler.removeMessages(HIDE_MSG);
        mChangeProgressMsg.setText(msg);
        mChangeProgressMsg.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mChangeProgressMsg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void disMiss() {
        mHandler.removeMessages(HIDE_MSG);
        // Hides the change label two seconds after the gesture ends, unless showChangeMsg cancels
        // it first.
        mHandler.sendEmptyMessageDelayed(HIDE_MSG, 2000);
    }

    public void stop() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected long getCurPostion() {
        return mVideoView.getCurrentPosition();
    }

    /**
     * Uses the live display metrics, unlike onScreenSizeChanged, which uses App's stored screen
     * size. Full screen fills the display; half screen keeps the display width and scales the
     * height by the video aspect, passing a different layout mode to the VideoView in each case.
     */
    public void setVideoLayout() {
        android.widget.RelativeLayout.LayoutParams linearParams = (android.widget.RelativeLayout.LayoutParams) mVideoViewParent
                .getLayoutParams();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (isFullScreen) {
            linearParams.width = displayMetrics.widthPixels;
            linearParams.height = displayMetrics.heightPixels;
            mVideoView.setVideoLayout(2, 0, displayMetrics.widthPixels,
                    displayMetrics.heightPixels);
        } else {
            linearParams.width = displayMetrics.widthPixels;
            linearParams.height = displayMetrics.widthPixels * mVideoView.getVideoHeight() / mVideoView.getVideoWidth();
            mVideoView.setVideoLayout(1, 0, displayMetrics.widthPixels, linearParams.height);
        }
        mVideoViewParent.setLayoutParams(linearParams);
    }
}
