/*
 * Plays the slide's cover video muted in a surface view next to the content. The player is built
 * only once the surface exists, in surfaceCreated, which first releases any earlier player. start,
 * pause and play act only after the loaded flag is set and a player exists; otherwise they are
 * ignored, not queued. A size change resizes the view to a fixed width with the video's aspect
 * ratio, and finish releases everything.
 */
package utils.main.player.component;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;

public class CoverVideo implements SurfaceHolder.Callback {
    private Controler controler;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;

    public CoverVideo(Controler controler) {
        this.controler = controler;
        surfaceView = (SurfaceView) controler.context.findViewById(R.id.player_right_cover_video);
        // Shown here because the controller builds this object only when the slide has a cover
        // video.
        surfaceView.setVisibility(View.VISIBLE);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        @SuppressWarnings("RedundantCast")
        SurfaceHolder s = surfaceHolder;
        s.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The surface can be created again, for example when the activity returns, so the old
            // player is stopped and released first.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // Muted because lesson sound comes from PlayerAudio; the cover video is picture only.
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(controler.slide.coverVideo);
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isLoadFinished = true;
                    mediaPlayer.start();
                    Log.w("onPrepared", "coverVideo");
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    Log.w("onVideoSizeChanged", width + ":" + height);
                    // Keeps the video's aspect ratio at a fixed 300-unit width; for example
                    // 640x360 gives a height of targetWidth*9/16. A width of 0 is skipped.
                    if (width == 0) {
                        return;
                    }
                    int targetWidth = App.getPxSize(300);
                    int targetHeight = targetWidth * height / width;
                    surfaceView.setLayoutParams(new LinearLayout.LayoutParams(
                            targetWidth, targetHeight));
                }
            });
        } catch (Exception e) {
            // Any failure leaves mediaPlayer null, so later start, pause and seek calls do
            // nothing.
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    //function
    public void start() {
        if (mediaPlayer != null && isLoadFinished) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && isLoadFinished) {
            mediaPlayer.pause();

        }
    }

    public void play(int timepoint) {
        if (mediaPlayer != null && isLoadFinished) {
            // Seeks to the lesson-wide time in milliseconds, so the cover video follows the whole
            // lesson, not the current audio file.
            mediaPlayer.seekTo(timepoint);
        }
    }

    /**
     * The player is released and cleared, so calls after finish see a null player.
     */
    public void finish() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surfaceView != null) {
            surfaceView.destroyDrawingCache();
        }
        // Reset so that, after a new surface builds a player, nothing acts on it until it reports
        // prepared again.
        isLoadFinished = false;
    }

    //variable
    private boolean isLoadFinished = false;
}
