/*
 * Shows a bottom-docked audio bar and plays sources through a single shared MediaPlayer.
 * play(container, url) attaches the bar when the container changes and calls init, which loads the
 * file asynchronously and starts playback once prepared; onPrepared then starts a
 * self-rescheduling SeekBarTask on the shared timer. Each task posts to the handler, which copies
 * the current position into the seek bar and time label, while an active drag suppresses those
 * updates. stop() cancels the timer, releases the player, detaches the bar and resets the
 * displays, so a later play starts from scratch.
 */
package utils.main.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import utils.main.localserver.msf.config.FSFile;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.util.DateUtil;

/**
 * 音频播放器单例
 * 使用此单例,需要在全局UI上先调用getInstance进行初始化后,在需要进行播放控制的地方按需使用!
 * 播放完成后,需要调用 stop释放所有资源
 */
public class AudioPlayer implements SeekBar.OnSeekBarChangeListener
{
    /**
     * Sole instance, created lazily by getInstance; its views come from the first Context passed
     * in.
     */
    private static AudioPlayer  audioPlayer;
    /**
     * Layout the bar is currently attached to; null when detached, which lets stop() skip the
     * removal.
     */
    private RelativeLayout      container;
    private RelativeLayout      layout;

    /**
     * Created on the first init, reused through reset for later sources, and released and nulled
     * by stop().
     */
    private        MediaPlayer      mediaPlayer  = null;
    /**
     * Shared timer for progress ticks; created in onPrepared, cancelled and nulled by stop().
     */
    private        Timer timer;
    /**
     * True while the user drags the seek bar, so ticks don't overwrite the dragged position.
     */
    private        boolean          isTracking   = false;
    private        SeekBar          seekBar;
    private        TextView         currentTimeTxt;
    private        TextView         totalTimeTxt;
    private        ImageView        stop;

    /**
     * Source currently loaded; play compares against it to skip reloading, and stop() clears it.
     */
    private String url;

    /**
     * Bound to the Looper of the thread that creates the player; timer ticks post here so the seek
     * bar and label are not touched from the timer thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            super.dispatchMessage(msg);
            // The player may have been released by stop() between the post and its delivery, so
            // the null check guards the read.
            if (mediaPlayer != null)
            {
                // MediaPlayer reports the position in milliseconds, the same unit as the seek bar
                // maximum taken from getDuration.
                int position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(position);
                currentTimeTxt.setText(DateUtil.transSecond2Minute(position));
            }
        }
    };

    /**
     * Inflates the bar once and wires the stop button and drag listener; these views live as long
     * as the singleton and are reattached to whichever container play receives.
     */
    private AudioPlayer(Context context)
    {
        // 将音乐播放器的布局放置到窗体中。
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.player_audio, layout, true);
        // player_stop
        stop = (ImageView) layout.findViewById(R.id.player_audio_stop);
        // 注册关闭
        stop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                stop();
            }
        });
        seekBar = (SeekBar) layout.findViewById(R.id.player_audio_video_seekBar);
        // 拖动事件
        seekBar.setOnSeekBarChangeListener(this);
        currentTimeTxt = (TextView) layout.findViewById(R.id.player_audio_current_time);
        totalTimeTxt = (TextView) layout.findViewById(R.id.player_audio_total_time);
    }

    /**
     * 获取单例
     * @param context context
     * @return single object
     */
    public static AudioPlayer getInstance(Context context)
    {
        // Only the first call's context is used; later calls return the same instance and ignore
        // their argument.
        if (audioPlayer == null)
        {
            audioPlayer = new AudioPlayer(context);
        }
        return audioPlayer;
    }

    /**
     * 第一次进入后台开始播放,开始播放请调用 play()
     * @param container 需要添加到 ViewGroup中
     * @param url 源
     */
    public void play(RelativeLayout container, String url)
    {
        // When the url field already holds this same url reference, the call does nothing, so
        // playback is not restarted.
        if(this.url != url) {

            // Only a new container triggers stop() and reattachment; a new url in the same
            // container just reloads through init, reusing the MediaPlayer after reset.
            if (this.container != container) {
                // change audio
                // stop old audio
                stop();
                // stop() has just run, so the bar is detached from the old container and container
                // was nulled; the new one is assigned only after that.
                this.container = container;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);



                // Docks the bar to the bottom edge of the RelativeLayout container; it is added
                // before show so the animation runs on an attached view.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                layout.setLayoutParams(params);
                container.addView(layout);
                AnimationControler ac = new AnimationControler();

                ac.show(layout);
            }
            // Stored before init; init prints its own failures and returns normally, so url stays
            // set even when loading fails.
            this.url = url;
            // play new audio
            init(url);
        }
    }

    /**
     * 播放器开始播放
     */
    public void play()
    {
        // Resumes after pause; does nothing before init has created a player or after stop().
        if(mediaPlayer!=null) {
            mediaPlayer.start();
        }
    }

    /**
     * 播放器暂停
     */
    public void pause()
    {
        if(mediaPlayer!=null) {
            mediaPlayer.pause();
        }
    }

    /**
     * 播放器停止播放并且释放资源
     */
    public void stop()
    {
        // The timer is cancelled first so no tick reschedules on it, then the player is released,
        // then the bar is hidden and detached; with everything already null, only the displays are
        // reset.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clearing url means the next play with any url reloads.
        url = null;
        if(container!=null) {
            AnimationControler ac = new AnimationControler();

            ac.hide(layout);
            container.removeView(layout);
            container = null;

        }

        // Runs even when nothing was playing; a maximum of 0 keeps any progress set afterwards
        // clamped to zero until a new duration is known.
        seekBar.setMax(0);
        seekBar.setProgress(0);
        currentTimeTxt.setText("00:00");
        totalTimeTxt.setText("00:00");
    }

    /**
     * 初始化播放器并装载音频
     */
    private  boolean init(String url)
    {
        // Reset returns an existing player to the idle state so setDataSource is allowed again;
        // the method always returns true, since exceptions are only printed.
        try
        {
            if (mediaPlayer == null)
            {
                mediaPlayer = new MediaPlayer();
            }
            else
            {
                mediaPlayer.reset();
            }
            // MSF本地化
            FSFile fsFile = ResourceFactory.getFSFile(
                    URLDecoder.decode(url));
            // The decoded url is resolved through ResourceFactory to a file path plus a byte
            // offset and length, so playback can cover just a region of that file.
            try {
                File fis = new File(fsFile.absolutePath);
                // Makes the file readable by all users, not only its owner, before opening it.
                fis.setReadable(true, false);
                FileInputStream inputStream = new FileInputStream(fis);
                FileDescriptor fileDescriptor = inputStream.getFD();

                // A stored length of 0 means use what available() reports for the stream; e.g.
                // index 0 and length 0 on a 5 MB file passes offset 0 and about 5 MB.
                mediaPlayer.setDataSource(
                        fileDescriptor,
                        fsFile.index,
                        fsFile.length == 0 ? inputStream.available() : fsFile.length);

            } catch (Exception e) {
                // Any failure resolving or opening the local file falls back to handing the raw
                // url to MediaPlayer, which accepts a path or a network URL.
                e.printStackTrace();
                mediaPlayer.setDataSource(url);
            }
            // 通过异步的方式装载媒体资源
            mediaPlayer.prepareAsync();
            // prepareAsync returns at once; this listener receives onPrepared when loading
            // finishes.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    // 装载完毕回调
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    // Duration is read only after preparation, when it is known, and becomes the
                    // seek bar's range in milliseconds.
                    seekBar.setMax(mediaPlayer.getDuration());
                    totalTimeTxt.setText(DateUtil.transSecond2Minute(seekBar.getMax()));
                    // An existing timer is reused, otherwise one is created; the first tick fires
                    // immediately and then reschedules itself.
                    if (timer == null)
                    {
                        timer = new Timer();
                    }
                    timer.schedule(new SeekBarTask(), 0);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 设置进度条的显示
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Fires for both user drags and handler updates, so the label follows the thumb during a
        // drag even though ticks are suppressed.
        currentTimeTxt.setText(DateUtil.transSecond2Minute(progress));
    }

    /**
     * 开始拖动时调用的方法
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        isTracking = true;
    }

    /**
     * 停止拖动时候调用的方法
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        Log.e("onStopTrackingTouch", seekBar.getProgress() + "");
        // Seeks to where the thumb was released, then clears isTracking so ticks resume from the
        // new position.
        mediaPlayer.seekTo(seekBar.getProgress());
        isTracking = false;
    }

    /**
     * One-shot task that schedules a fresh copy one second later, forming a 1 s refresh loop that
     * ends when the timer is cancelled.
     */
    class SeekBarTask extends TimerTask
    {
        @Override
        public void run()
        {
            // 拖动期间不刷新进度，但继续计时以便拖动结束后恢复刷新
            if (!isTracking)
            {
                handler.sendEmptyMessage(0);
            }
            // The field is read once into a local so a concurrent stop() nulling it cannot cause a
            // null dereference between the check and the call.
            Timer t = timer;
            if (t != null)
            {
                try
                {
                    t.schedule(new SeekBarTask(), 1000);
                }
                catch (IllegalStateException e)
                {
                    // The timer was cancelled by stop(); no further refresh is needed.
                }
            }
        }
    }

    /**
     * 动画管理
     *
     */
    public class AnimationControler
    {

        /**
         * A new controller is created per show or hide; the visibility checks make a repeated show
         * or hide do nothing.
         */
        private long ANIMATION_DURATION = 800;

        private Animation showAnimation;

        private Animation hideAnimation;

        AnimationControler()
        {
            // TranslateAnimation offsets here are absolute pixels, 0 to 1 on each axis over 800
            // ms; hide plays the reverse.
            showAnimation = new TranslateAnimation(0.0f, 1.0f, 0.0f, 1.f);
            showAnimation.setDuration(ANIMATION_DURATION);
            hideAnimation = new TranslateAnimation(1.0f, 0.0f, 1.0f, 0.f);
            hideAnimation.setDuration(ANIMATION_DURATION);
        }

        /**
         * 显示动画
         *
         * @param v
         */
        public void show(View v)
        {
            if (v.getVisibility() != View.VISIBLE)
            {
                v.startAnimation(showAnimation);
                v.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 隐藏动画
         *
         * @param v
         */
        public void hide(View v)
        {
            if (v.getVisibility() == View.VISIBLE)
            {
                v.startAnimation(hideAnimation);
                // INVISIBLE keeps the bar's layout space, and stop() removes it from the container
                // right after.
                v.setVisibility(View.INVISIBLE);
            }
        }
    }
}
