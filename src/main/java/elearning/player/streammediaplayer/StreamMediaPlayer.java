/*
 * Full-screen Vitamio video activity that plays an m3u8 file from its local path and maps the base
 * class's gesture hooks onto its views. onCreate sets the fullscreen flag, inflates the layout and
 * runs init, which binds views, hides the overlays, starts M3u8Util.prepare with mHandler and
 * attaches listeners. When mHandler receives M3U8_DOWNLOAD_SUCCESS, setData sets the video path
 * and creates the controller. clickLock keeps three pieces of lock state in step: this isLocked,
 * the controller's isLocked and the lock button image. Delayed handler messages hide the lock
 * button after 3 s and the change overlay 2 s after a gesture ends.
 */
package elearning.player.streammediaplayer;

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

import elearning.base.common.App;
import utils.main.util.ToastUtil;
import elearning.player.mediacontrol.MediaControl;
import elearning.player.streammediaplayer.model.CurrentVedio;
import elearning.player.streammediaplayer.model.M3u8File;
import elearning.player.streammediaplayer.util.M3u8Util;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class StreamMediaPlayer extends BaseStreamPlayer implements
        View.OnClickListener, MediaController.OnHiddenListener, MediaController.OnShownListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        VideoView.OnScreenSizeChangedListener
{
    // 隐藏锁屏按钮
    private static final int HIDE_LOCK = 0;
    private static final int HIDE_LOCK_DELAY = 3000;

    private static final int HIDE_MSG = 1;

    private M3u8File mFile;
    // 播放器是否已准备
    private boolean isPrepared = false;
    private static final int M3U8_DOWNLOAD_SUCCESS = 2;

    // 上次播放的位置
    private long lastTime = 0;

    private VideoView mVideoView;
    private String url;

    private TextView mTitle;
    private TextView mChangeProgressMsg;

    private RelativeLayout mTitleBar;
    private ImageButton mLockBtn;
    private ImageView mBack;

    private MediaControl mController;

    /**
     * Handles every message in dispatchMessage, on the looper of the thread that created the
     * activity, which is where the hides and setData touch the views.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            switch (msg.what)
            {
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

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.player_lock_button)
        {
            clickLock();
        }
        else if (id == R.id.back)
        {
            // Back pauses first; finish below also stops playback.
            mVideoView.pause();
            finish();
        }
    }

    @Override
    public void onHidden()
    {
        if (mTitleBar.getVisibility() == View.VISIBLE)
        {
            hideView(mTitleBar);
        }

        // While locked, the lock button stays up when the controls hide, and its HIDE_LOCK timer
        // decides when it goes.
        if (mLockBtn.getVisibility() == View.VISIBLE && !isLocked)
        {
            hideView(mLockBtn);
        }
    }

    @Override
    public void onShown()
    {
        if (mTitleBar.getVisibility() == View.GONE)
        {
            showView(mTitleBar);
        }

        if (mLockBtn.getVisibility() == View.GONE)
        {
            showView(mLockBtn);
        }
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        // A position equal to the duration means the video played through. Any earlier end is
        // treated as a partial file: playback stops and a toast asks the user to download the full
        // video or play online.
        if(mVideoView.getCurrentPosition() == mVideoView.getDuration())
        {
            finish();
        }
        else
        {
            mVideoView.stopPlayback();
            ToastUtil.toast(this, "请下载完整视频或联网播放");
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        ToastUtil.toast(this, "播放出错...");
        finish();

        // Returning true reports the error as handled; the activity is already finishing.
        return true;
    }

    @Override
    public void onScreenSizeChanged()
    {
        setVideoLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 全屏显示
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);

        setContentView(R.layout.vedio_view);
        init();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs only after the first prepare; a nonzero lastTime also shows a resume toast.
        if(isPrepared)
        {
            if(lastTime > 0)
            {
                ToastUtil.toast(this, "从" + getTime(lastTime) + "处继续播放");
            }

            mVideoView.seekTo(lastTime);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        mVideoView.pause();
        // The position is read after pausing so onResume can seek back to it.
        lastTime = mVideoView.getCurrentPosition();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
        }else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
        }

        // The position is captured before the relayout and sought back to afterwards.
        long seek = mVideoView.getCurrentPosition();
        setVideoLayout();
        mVideoView.seekTo(seek);
    }

    /**
     * Leaves out zero hours and minutes but always writes seconds: 5000 gives 5秒, and 3725000
     * gives 1小时2分5秒.
     */
    private String getTime(long time)
    {
        long l = time / 1000;
        int s = (int)(l % 60);
        int m = (int)((l / 60) % 60);
        int h = (int)((l / 60) / 60);

        StringBuffer buffer = new StringBuffer();
        if(h > 0)
            buffer.append(h + "小时");
        if(m > 0)
            buffer.append(m + "分");

        buffer.append(s + "秒");
        return buffer.toString();
    }

    /**
     * bindView must run before initView and addListener, which dereference the bound views.
     */
    private void init()
    {
        initVitamio();
        bindView();
        initView();
        prepare();
        addListener();
    }

    private void initVitamio()
    {
        Vitamio.initialize(this);
    }

    private void addListener()
    {
        mVideoView
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer)
                    {
                        // Enables the position restore in onResume.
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

    private void prepare()
    {
        url = getIntent().getStringExtra("url");
        // Needs the url extra and a non-null App.currentCourse; the course id and file name are
        // also recorded in CurrentVedio.
        mFile = new M3u8File(App.currentCourse.id, url);

        CurrentVedio.setCurCourseId(mFile.getCourseId());
        CurrentVedio.setCurM3u8Name(mFile.getFileName());

        // Playback starts only from setData, which is reached through mHandler's
        // M3U8_DOWNLOAD_SUCCESS case.
        M3u8Util.prepare(mFile, mHandler);
    }

    /**
     * Runs only after the download message, so mController stays null until then. Until then, lock
     * actions that use it would fail, and taps are ignored.
     */
    private void setData(String url)
    {
        mVideoView.setVideoPath(url);

        mController = new MediaControl(this);
        mController.setOnHiddenListener(this);
        mController.setOnShownListener(this);
        mController.setFullScreenListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        });

        mController.setInstantSeeking(false);
        mVideoView.setMediaController(mController);
        mVideoView.requestFocus();

        mTitle.setText(mFile.getFileName());
    }

    private void initView()
    {
        mVideoView.setVisibility(View.VISIBLE);
        // Title bar and lock button start hidden; onShown reveals them along with the controls.
        hideView(mLockBtn);
        hideView(mTitleBar);
    }

    private void bindView()
    {
        mVideoView = (VideoView) findViewById(R.id.vitamio);
        mTitleBar = (RelativeLayout)findViewById(R.id.player_title_bar);
        mLockBtn = (ImageButton)findViewById(R.id.player_lock_button);
        mTitle = (TextView)findViewById(R.id.player_title);
        mTitle.setClickable(false);
        mBack = (ImageView)findViewById(R.id.back);
        mChangeProgressMsg = (TextView)findViewById(R.id.change_progress);
    }

    private void toggleMediaControlsVisiblity()
    {
        if (mController == null)
        {
            return;
        }

        if (mController.isShowing())
        {
            mController.hide();
        }
        else
        {
            mController.show();
        }
    }

    private void hideView(View view)
    {
        view.setVisibility(View.GONE);
    }

    private void showView(View view)
    {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Locking hides the title bar and the controls and schedules the lock button to hide after 3
     * s. Unlocking cancels that timer and shows the controls. The controller's flag is cleared
     * before show() so MediaControl's show(int) override lets it through.
     */
    private void clickLock()
    {
        if(isLocked)
        {
            isLocked = false;
            mHandler.removeMessages(HIDE_LOCK);
            mController.isLocked = false;
            mLockBtn.setImageResource(R.drawable.player_lock_unlocked);
            showView(mTitleBar);
            mController.show();
        }
        else
        {
            isLocked = true;
            mHandler.removeMessages(HIDE_LOCK);
            mController.isLocked = true;
            mLockBtn.setImageResource(R.drawable.player_lock_locked);
            hideView(mTitleBar);
            mController.hide();
            mHandler.sendEmptyMessageDelayed(HIDE_LOCK, 3000);
        }
    }

    @Override
    protected void clicked()
    {
        // While locked, a tap only toggles the lock button. If hidden, it is shown and the 3 s
        // timer restarts; if visible, it hides at once through the same HIDE_LOCK message.
        if(isLocked)
        {
            if (mLockBtn.getVisibility() == View.GONE)
            {
                showView(mLockBtn);
                mHandler.removeMessages(HIDE_LOCK);
                mHandler.sendEmptyMessageDelayed(HIDE_LOCK, 3000);
            }
            else
            {
                mHandler.removeMessages(HIDE_LOCK);
                mHandler.sendEmptyMessage(HIDE_LOCK);
            }
        }
        else
        {
            toggleMediaControlsVisiblity();
        }
    }

    @Override
    protected void fastForward(long timePoint)
    {
        // Clamped to 0..duration; a swipe past the end clamps to the duration and closes the
        // player instead of seeking.
        long targetTime = resetTagTime(timePoint);
        if(targetTime == mVideoView.getDuration())
        {
            finish();
        }
        else
        {
            mVideoView.seekTo(targetTime);
        }
    }

    @Override
    protected boolean isControlShow()
    {
        // The lock button, not the controller, is the signal here. It appears with the controls
        // and stays up to 3 s after locking or a locked tap, and gestures are ignored meanwhile.
        return mLockBtn.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void showBrightnessChanging(float brightness)
    {
        // Brightness arrives clamped to 0.2..1, so the overlay reads 20% to 100%.
        String mes = ((int)(brightness * 100)) + "%";
        showChangeMsg(mes, R.drawable.brightness);
    }

    @Override
    protected void showVolumesChanging(int voice)
    {
        String mes = voice + "%";
        showChangeMsg(mes, R.drawable.icon_sound);
    }

    @Override
    protected void showProgressChanging(float changeNO)
    {
        long target = resetTagTime((long)changeNO);
        // Preview text such as 01:30/45:00, with the target clamped the same way fastForward
        // clamps it.
        String msg = formatTime(target, mVideoView.getDuration());
        showChangeMsg(msg, 0);
    }

    private long resetTagTime(long target)
    {
        long duration = mVideoView.getDuration();
        if(target > duration)
        {
            target = duration;
        }
        else if(target < 0)
        {
            target = 0;
        }

        return target;
    }

    private String formatTime(long target, long duration)
    {
        return formatTime(target) + "/" + formatTime(duration);
    }

    private String formatTime(long time)
    {
        // Minutes are not wrapped into hours: 3725000 ms gives 62:05.
        long l = time/1000;
        StringBuffer buffer = new StringBuffer();
        long min = l / 60;
        append(buffer, min);
        buffer.append(":");
        long sec = l - min * 60;
        append(buffer, sec);

        return buffer.toString();
    }

    private void append(StringBuffer buffer, long time)
    {
        // Pads single digits, so 5 becomes 05.
        if(time < 10)
        {
            buffer.append(0);
        }

        buffer.append(time);
    }

    private void showChangeMsg(String msg, int res)
    {
        // Cancelling the pending hide keeps the overlay up while a drag continues; only disMiss
        // schedules it to go. A res of 0 shows no icon.
        mHandler.removeMessages(HIDE_MSG);
        mChangeProgressMsg.setText(msg);
        mChangeProgressMsg.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        mChangeProgressMsg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void disMiss()
    {
        mHandler.removeMessages(HIDE_MSG);
        // Runs at the end of every gesture, taps included, and restarts a 2000 ms hide of the
        // overlay.
        mHandler.sendEmptyMessageDelayed(HIDE_MSG, 2000);
    }

    @Override
    public void finish()
    {
        super.finish();
        // The null check covers finish running before bindView has assigned the view.
        if(mVideoView != null)
        {
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected long getCurPostion()
    {
        return mVideoView.getCurrentPosition();
    }

    private void setVideoLayout()
    {
        // Reapplied after prepare, after screen size changes and after configuration changes.
        mVideoView.setVideoLayout(2, 0);
    }
}
