/*
 * Drives a slide lesson by keeping the audio player, the content frame, an optional cover video,
 * the slide drawer and the seek bar in step. checkResources must run before init, because init
 * reads the slide it builds. init creates the parts and starts a one-second timer whose task reads
 * the audio position on the timer thread and posts it to a handler, which moves the seek bar,
 * content and drawer. The position is saved on pause and restored on resume through UserCache.
 * Showing the controls queues a delayed message that hides them again.
 */
package utils.main.player.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.feifanuniv.elearningmain.R;

import elearning.SlidePlayer;
import elearning.common.App;

import java.util.Timer;
import java.util.TimerTask;

import utils.main.localserver.msf.config.Resource;
import utils.main.util.GotoCommand;
import utils.main.util.LogUtil;
import utils.main.util.cache.KeyUtil;
import utils.main.util.cache.UserCache;

public class Controler {
    public SlidePlayer context;
    public PlayerControler content;
    public Slide slide;

    public Controler(SlidePlayer context) {
        this.context = context;
    }

    public boolean checkResources(Resource resource) {
        // A null slide or an audioDuration of -1 counts as failure; init dereferences slide, so
        // this must succeed first.
        slide = new SlideManager(context).init(resource);
        return slide != null && slide.audioDuration != -1;
    }

    public boolean init() {
        // Names the content player class to use; changePlayer sets it when relaunching after a
        // playback error.
        String errorPlayer = context.getIntent().getStringExtra("PLAYER_ERROR");

        // init view
        context.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        context.setContentView(R.layout.player_slide);
        context.updateTitleBarStyle(context.sourceTitle);

        // create frame
        playerAudio = new PlayerAudio(this);
        drawer = new SlideNodeDrawer(this);
        seekBar = new TimepointSeekBar(this);
        // With no extra the Vitamio player is used; with one, the class whose simple name matches
        // is built.
        if (errorPlayer != null) {
            if (errorPlayer.equals(PlayerContentAndroid.class.getSimpleName())) {
                content = new PlayerContentAndroid(this);
            } else if (errorPlayer.equals(PlayerContentVitamio.class.getSimpleName())) {
                content = new PlayerContentVitamio(this);
            }
        } else {
            content = new PlayerContentVitamio(this);
        }
        if (slide.coverVideo != null) {
            coverVideo = new CoverVideo(this);
        }

        // init view state
        if ((slide.coverVideo != null || slide.cover != null) && slide.slideNodes.length != 1) {
            drawer.startUsing();
        }

        // update view
        mTimer = new Timer();
        @SuppressWarnings("MagicConstant")
        Timer t = mTimer;
        // First run is immediate, then every 1000 ms; the task runs off the UI thread, so it only
        // posts messages.
        t.schedule(new SeekBarTask(), 0, 1000);


        return true;
    }

    //function
    public void start() {
        // After stop, play is called with the node at time 0; play calls start again with isStop
        // now false, so the else branch then resumes every part.
        if (isStop) {
            isStop = false;
            play(slide.createSlideNodeByTimepoint(0));
        } else {
            isPlaying = true;
            seekBar.changePlayStateTo(isPlaying);
            playerAudio.start();
            content.start();
            if (coverVideo != null) {
                coverVideo.start();
            }
        }
    }

    /**
     * Each part gets the node first and start runs last; the seek bar takes the node's lesson-wide
     * time.
     */
    public void play(SlideNode slideNode) {
        playerAudio.play(slideNode);
        if (coverVideo != null) {
            coverVideo.play(slideNode.timePointInAllAudio);
        }
        content.play(slideNode);
        drawer.playNewSlideNode(slideNode);
        seekBar.setTimepoint(slideNode.timePointInAllAudio);
        start();
    }

    public void setSeekBarMax(int max) {
        // Also overwrites slide.audioDuration; PlayerAudio calls this when the slide's duration
        // was 0, so the first loaded file sets the bar's length.
        slide.audioDuration = max;
        seekBar.setMax(max);
    }

    public void pause() {
        isPlaying = false;
        seekBar.changePlayStateTo(isPlaying);
        playerAudio.pause();
        content.pause();
        if (coverVideo != null) {
            coverVideo.pause();
        }
    }

    public void stop() {
        // Only marks the stop; the next start replays from time 0 instead of resuming.
        isStop = true;
        pause();
    }

    public void setFullScreenAvailable(boolean available) {
        seekBar.setFullScreenAvailable(available);
    }

    public void fullScreen() {
        isFullScreen = true;
        context.titleBar.setVisibility(View.GONE);
        drawer.hide();
        seekBar.changeScreenStateTo(isFullScreen);
        content.changeSize(isFullScreen);
    }

    public void restoreScreen() {
        isFullScreen = false;
        context.titleBar.setVisibility(View.VISIBLE);
        drawer.show();
        seekBar.changeScreenStateTo(isFullScreen);
        content.changeSize(isFullScreen);
    }

    public void onResume() {
        if (slide != null) {
            // Resumes at the cached position, or at 0 when nothing usable was saved.
            play(slide.createSlideNodeByTimepoint(getLastPosition()));
        }
    }

    public void onPause() {
        if (!context.isFinishing()) {
            pause();
        }
        // Saved even while finishing, so the next visit can resume.
        savePosition(seekBar.getTimepoint());
    }

    public void finishActivity() {
        seekBar.setTimepoint(0);
        if (context != null) {
            context.finish();
        }
    }

    public void onFinish() {
        if (mTimer != null) {
            mTimer.cancel();//停用滑桿時間計時器，否則會一直動
            mTimer = null;
        }
        seekBar.finish();
        content.finish();
        playerAudio.finish();
        if (coverVideo != null) {
            coverVideo.finish();
        }
    }

    /**
     * Relaunches the activity with the other content player's name as the error extra, turns off
     * record saving and finishes this instance.
     */
    public void changePlayer() {
        if (content != null) {
            if (content instanceof PlayerContentAndroid) {
                GotoCommand.gotoSlidePlayerActivityWhileError(context, context.resource, PlayerContentVitamio.class.getSimpleName());
            } else {
                GotoCommand.gotoSlidePlayerActivityWhileError(context, context.resource, PlayerContentAndroid.class.getSimpleName());
            }
            context.needSaveRecord = false;
            context.finish();
        }
    }

    public void refreshPlayer() {
        isStop = false;
        play(slide.createSlideNodeByTimepoint(0));
    }

    public void setMaxWidth(int maxWidth) {
        content.changeSizeWhileDrawerChanged(maxWidth);
    }

    public void toggleControl() {
        boolean shown = seekBar.isShow();
        if (shown) {
            hideControl();
        } else {
            showControl();
        }
    }

    public void hideControl() {
        // Pending hides are removed first so exactly one hide message is queued and it runs at
        // once.
        handler.removeMessages(HIDE_CONTROL);
        handler.sendEmptyMessage(HIDE_CONTROL);
    }

    public void showControl() {
        seekBar.show(true);
        context.showTilteBar(true);
        drawer.show();
        // hide after 2s
        handler.removeMessages(HIDE_CONTROL);
        // Any earlier delayed hide is cancelled, so the controls hide 2000 ms after the latest
        // show.
        handler.sendEmptyMessageDelayed(HIDE_CONTROL, 2000);
    }

    public void showDraw() {
        if (drawer.isOpened()) {
            drawer.close();
        } else {
            drawer.open();
        }
        // Toggles the drawer and shows the lock, then schedules the same 2000 ms auto-hide as
        // showControl.
        content.showLock(true);
        // hide after 2s
        handler.removeMessages(HIDE_CONTROL);
        handler.sendEmptyMessageDelayed(HIDE_CONTROL, 2000);
    }

    private int getLastPosition() {
        int lastPosition = 0;
        if (slide != null) {
            String key = getKey();
            lastPosition = UserCache.getInt(key);
            LogUtil.e("=====================GET", key + ">>>>>>" + lastPosition);
            // Negative cached values are clamped so playback never starts before time 0.
            if (lastPosition < 0) {
                lastPosition = 0;
            }
        }
        return lastPosition;
    }

    private void savePosition(int timePoint) {
        // Only slides whose duration exceeds 60000 save a position; shorter ones always restart
        // from 0.
        if (slide != null && slide.getDuration() > 60000) {
            String key = getKey();
            UserCache.cacheInt(key, timePoint);
            LogUtil.e("=====================SAVE", key + ">>>>>>" + timePoint);
        }
    }

    private String getKey() {
        // The key joins course id (empty when there is no current course), source id and path, so
        // the same source in different courses keeps separate positions.
        return KeyUtil.genKey("SlidePlayer", App.getCurrentCourse() == null ? "" : App.getCurCourseId(), context.sourceId, context.sourcePath);
    }

    //variable
    private static final int HIDE_CONTROL = 0;
    public boolean isFullScreen = false;
    public boolean isPlaying = false;
    public boolean isStop = false;
    private Timer mTimer;
    private TimepointSeekBar seekBar;
    private PlayerAudio playerAudio;
    private CoverVideo coverVideo;
    private SlideNodeDrawer drawer;
    //handler
    // handler 用于处理自动隐藏 control
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Runs on the looper of the thread that created the controller, so the view calls here
            // happen on that thread.
            switch (msg.what) {
                case HIDE_CONTROL:
                    context.showTilteBar(false);
                    seekBar.show(false);
                    drawer.hide();
                    break;
            }
        }
    };

    class SeekBarTask extends TimerTask {
        @Override
        public void run() {
            // Skipped while paused, so the seek bar stays still.
            if (isPlaying) {
                int timePoint = playerAudio.getGlobalTimepoint();
                // -1 means the audio part has no player; with the Android content player its own
                // position is used instead.
                if (timePoint == -1 && content instanceof PlayerContentAndroid) {
                    timePoint = content.getGlobalTimepoint();
                }
                // The timepoint travels in msg.what, so -1 reaches the handler unchanged.
                setTimepointHandler.sendEmptyMessage(timePoint);
            }
        }
    }

    // handler 用于更新滑桿进度
    private Handler setTimepointHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Checked again because pause can run between posting and delivery.
            if (isPlaying) {
                int timePoint = msg.what;
                if (timePoint == -1) {
                    // 当无法自动取得Timepoint时，透过一秒一秒自加
                    timePoint = seekBar.getTimepoint() + 1000;
                }
                seekBar.setTimepoint(timePoint);
                final SlideNode slideNode = slide.createSlideNodeByTimepoint(timePoint);
                // The content switches slides in the background without restarting, and the drawer
                // highlights the node for the same time.
                content.changeSlideNodeInBg(slideNode);
                drawer.playNewSlideNode(slide.createSlideNodeByTimepoint(timePoint));
            }
        }
    };
}
