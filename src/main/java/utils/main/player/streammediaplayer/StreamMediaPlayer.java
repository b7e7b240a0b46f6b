/*
 * Full-screen activity that plays a course video through Vitamio's VideoView, with gesture
 * handling from BaseStreamPlayer. Startup binds the views, hides the title bar and lock button,
 * and passes an M3u8File (built from the "url" extra and the current course id) to
 * M3u8Util.prepare along with mHandler. When mHandler receives M3U8_DOWNLOAD_SUCCESS, the file's
 * local path is set on the video view and a MediaControl is attached. mHandler also hides the lock
 * button and the gesture message after delays. Locking hides the title bar and controller and
 * blocks gestures. The position saved in onPause is restored in onResume once the video has been
 * prepared.
 */
package utils.main.player.streammediaplayer;

import android.annotation.SuppressLint;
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

import com.feifanuniv.elearningmain.R;

import elearning.common.App;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import utils.main.player.mediacontrol.MediaControl;
import utils.main.player.streammediaplayer.model.CurrentVedio;
import utils.main.player.streammediaplayer.model.M3u8File;
import utils.main.player.streammediaplayer.util.M3u8Util;
import utils.main.util.ToastUtil;

public class StreamMediaPlayer extends BaseStreamPlayer implements
        View.OnClickListener, MediaController.OnHiddenListener,
        MediaController.OnShownListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, VideoView.OnScreenSizeChangedListener {

    /**
     * Message codes for mHandler. HIDE_LOCK_DELAY is in milliseconds.
     */
    private static final int HIDE_LOCK = 0;
    private static final int HIDE_MSG = 1;
    private static final int HIDE_LOCK_DELAY = 3000;
    private static final int M3U8_DOWNLOAD_SUCCESS = 2;


    private MediaControl mController;
    private RelativeLayout mTitleBar;
    private ImageButton mLockBtn;
    private TextView mTitle;
    private ImageView mBack;
    private VideoView mVideoView;
    private TextView mChangeProgressMsg;
    /**
     * Set in onPrepared. Until then onResume does not seek.
     */
    private boolean isPrepared = false;
    private String url;
    private M3u8File mFile;
    private long lastTime = 0;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.player_lock_button) {
            clickLock();
        } else if (id == R.id.back) {
            mVideoView.pause();
            finish();
        }
    }

    @Override
    public void onHidden() {
        // The title bar always hides together with the controller. The lock button stays visible
        // while locked so the user can unlock.
        if (mTitleBar.getVisibility() == View.VISIBLE)
            hideView(mTitleBar);
        if (mLockBtn.getVisibility() == View.VISIBLE && !isLocked) {
            hideView(mLockBtn);
        }
    }

    @Override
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
        // Only reaching exactly the duration counts as a real end. Any earlier completion stops
        // playback and shows a toast asking the user to download the full video or play online.
        if (mVideoView.getCurrentPosition() == mVideoView.getDuration()) {
            finish();
        } else {
            mVideoView.stopPlayback();
            ToastUtil.toast(this, "请下载完整视频或联网播放");
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.toast(this, "播放出错...");
        finish();
        return true;  // 返回false，或不执行,控制程序出错后会弹出不能播放的默认框
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView.
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);
        setContentView(R.layout.vedio_view);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved position of 0 seeks to the start without a toast.
        if (isPrepared) {
            if (lastTime > 0) {
                ToastUtil.toast(this, "从" + getTime(lastTime) + "处继续播放");
            }
            mVideoView.seekTo(lastTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
        // Playback is paused before the position is read, so the saved value matches what onResume
        // will seek back to.
        lastTime = mVideoView.getCurrentPosition();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {  // 横屏
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
        }
        // The position is captured before the layout is re-applied and sought back to afterwards.
        long seek = mVideoView.getCurrentPosition();
        setVideoLayout();
        mVideoView.seekTo(seek);
    }

    /**
     * Omits zero hours and minutes but always shows seconds. For example, 3725000 ms gives 1 hour,
     * 2 minutes, 5 seconds.
     */
    private String getTime(long time) {
        long totalSeconds = time / 1000;
        int s = (int) (totalSeconds % 60);
        int m = (int) (totalSeconds / 60 % 60);
        int h = (int) (totalSeconds / 3600);
        StringBuffer buffer = new StringBuffer();
        if (h > 0) {
            buffer.append(h + "小时");
        }
        if (m > 0) {
            buffer.append(m + "分");
        }
        buffer.append(s + "秒");
        return buffer.toString();
    }

    /**
     * bindView must run before initView and addListener, both of which use the bound views.
     */
    private void init() {
        initVitamio();
        bindView();
        initView();
        prepare();
        addListener();
    }

    private void initVitamio() {
        Vitamio.isInitialized(this);
    }

    private void addListener() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The playback speed is reset to normal, and the video layout is applied once the
                // size is known.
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
    }

    private void prepare() {
        // The "url" extra identifies the stream. The course id and file name are also published to
        // CurrentVedio.
        url = getIntent().getStringExtra("url");
        mFile = new M3u8File(App.getCurCourseId(), url);
        CurrentVedio.setCurCourseId(mFile.getCourseId());
        CurrentVedio.setCurM3u8Name(mFile.getFileName());
        M3u8Util.prepare(mFile, mHandler);
    }

    /**
     * Called from mHandler when the download succeeds. mController exists only after this, which
     * is why toggleMediaControlsVisiblity checks it for null.
     */
    private void setData(String uri) {
        mVideoView.setVideoPath(uri);
        initMediaControl();
        mVideoView.requestFocus();
        mTitle.setText(mFile.getFileName());
    }

    protected void initMediaControl() {
        mController = new MediaControl(this);
        mController.setOnHiddenListener(this);
        mController.setOnShownListener(this);
        // With instant seeking off, the controller's bar seeks when dragging stops rather than
        // continuously.
        mController.setInstantSeeking(false);
        mVideoView.setMediaController(mController);
    }

    private void initView() {
        mVideoView.setVisibility(View.VISIBLE);
        // The lock button and title bar start hidden and appear with the controller through
        // onShown.
        hideView(mLockBtn);
        hideView(mTitleBar);
    }

    private void bindView() {
        mVideoView = (VideoView) findViewById(R.id.vitamio);
        mTitleBar = (RelativeLayout) findViewById(R.id.player_title_bar);
        mLockBtn = (ImageButton) findViewById(R.id.player_lock_button);
        mTitle = (TextView) findViewById(R.id.player_title);
        mTitle.setClickable(false);
        mBack = (ImageView) findViewById(R.id.back);
        mChangeProgressMsg = (TextView) findViewById(R.id.change_progress);
    }

    private void toggleMediaControlsVisiblity() {
        if (mController == null) {
            return;
        }
        if (mController.isShowing()) {
            mController.hide();
        } else {
            mController.show();
        }
    }

    /**
     * Re-applied after preparation, after screen-size changes and after rotation.
     */
    private void setVideoLayout() {
        mVideoView.setVideoLayout(2, 0);
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Locking hides the title bar and controller, makes the controller refuse show calls, and
     * hides the lock button after 3 s. Unlocking cancels any pending hide first, so the button
     * cannot disappear right after unlocking.
     */
    private void clickLock() {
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

    /**
     * When locked, a tap toggles the lock button: if it is hidden, it is shown and its 3 s timer
     * restarts; if it is visible, it is hidden at once through the handler. When unlocked, a tap
     * toggles the controller.
     */
    @Override
    protected void clicked() {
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
        // The target is clamped first. Dragging past the end therefore lands exactly on the
        // duration and finishes the activity instead of seeking.
        long targetTime = resetTagTime(timePoint);
        if (targetTime == mVideoView.getDuration()) {
            finish();
        } else {
            mVideoView.seekTo(targetTime);
        }
    }

    /**
     * Uses the lock button's visibility. That button appears whenever the controller is shown, so
     * gestures are blocked while either is on screen.
     */
    @Override
    protected boolean isControlShow() {
        return mLockBtn.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void showBrightnessChanging(float brightness) {
        // Brightness 0.2–1.0 is shown as 20%–100%.
        showChangeMsg((int) (brightness * 100) + "%",
                R.drawable.brightness);
    }

    @Override
    protected void showVolumesChanging(int voice) {
        showChangeMsg(voice + "%", R.drawable.icon_sound);
    }

    @Override
    protected void showProgressChanging(float changeNO) {
        long target = resetTagTime((long) changeNO);
        // A resource id of 0 removes the icon. The text reads like "01:05/10:00".
        showChangeMsg(formatTime(target, mVideoView.getDuration()), 0);
    }

    /**
     * Clamps the target to the range 0 to the video duration.
     */
    private long resetTagTime(long target) {
        long duration = mVideoView.getDuration();
        if (target > duration)
            target = duration;
        else if (target < 0)
            target = 0;
        return target;
    }

    private String formatTime(long target, long duration) {
        return formatTime(target) + "/" + formatTime(duration);
    }

    /**
     * Minutes do not roll over into hours: 3725000 ms gives "62:05".
     */
    private String formatTime(long time) {
        long totalSeconds = time / 1000;
        StringBuffer formatTime = new StringBuffer();
        long min = totalSeconds / 60;
        append(formatTime, min);
        formatTime.append(":");
        long sec = totalSeconds - min * 60;
        append(formatTime, sec);
        return formatTime.toString();
    }

    private void append(StringBuffer buffer, long time) {
        // Single digits are zero-padded, so 5 becomes "05".
        if (time < 10)
            buffer.append(0);
        buffer.append(time);
    }

    private void showChangeMsg(String msg, int resId) {
        // Any pending hide is cancelled so the message stays visible while the drag continues.
        // disMiss schedules the hide 2000 ms after release.
        mHandler.removeMessages(HIDE_MSG);
        mChangeProgressMsg.setText(msg);
        mChangeProgressMsg
                .setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mChangeProgressMsg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void disMiss() {
        mHandler.removeMessages(HIDE_MSG);
        mHandler.sendEmptyMessageDelayed(HIDE_MSG, 2000);
    }

    @Override
    public void finish() {
        super.finish();
        // Guards against finish being called before the views are bound.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected long getCurPostion() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public void onScreenSizeChanged() {
        setVideoLayout();
    }


    /**
     * Created during field initialisation on the main thread, so messages run there.
     * dispatchMessage is overridden, so every message goes straight into this switch.
     */
    @SuppressLint("HandlerLeak")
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
                case M3U8_DOWNLOAD_SUCCESS:
                    setData(mFile.getLocalPath());
                    break;

            }
        }
    };

}
