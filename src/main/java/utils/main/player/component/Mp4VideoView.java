/*
 * Plays a byte range of an open file on this view's surface. setDataSource releases any earlier
 * player, builds a new MediaPlayer whose callbacks forward to this view's listeners, and prepares
 * it in the background. Playback calls do nothing until onPrepared sets mPrepared. The surface
 * callbacks attach or detach the display in whichever order the player and the surface appear.
 */
package utils.main.player.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Video view of the android player: plays a byte range of a file (a clip inside a course
 * package) with android.media.MediaPlayer.
 */
public class Mp4VideoView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Set only by onPrepared and cleared by stopPlayback; it guards every call that MediaPlayer
     * allows only after preparing.
     */
    private boolean mPrepared;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    public Mp4VideoView(Context context, AttributeSet attr) {
        super(context, attr);
        getHolder().addCallback(this);
    }

    public Mp4VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Opens length bytes from offset of fd and prepares them; the listeners may be set afterwards.
     */
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        // Releases any previous player before it is replaced, so it is not left allocated.
        stopPlayback();
        mMediaPlayer = new MediaPlayer();
        // The wrappers read the listener fields when the event fires, so listeners set after this
        // call still receive it.
        mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null)
                    mOnPreparedListener.onPrepared(mp);
            }
        });
        mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null)
                    mOnCompletionListener.onCompletion(mp);
            }
        });
        mMediaPlayer.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // With no listener the error counts as unhandled, so MediaPlayer goes on to call
                // the completion callback.
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        mMediaPlayer.setDataSource(fd, offset, length);
        // If the surface does not exist yet, surfaceCreated attaches it later.
        if (mSurfaceHolder != null)
            mMediaPlayer.setDisplay(mSurfaceHolder);
        // Returns at once; preparation ends in onPrepared or in the error callback.
        mMediaPlayer.prepareAsync();
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void start() {
        if (mPrepared)
            mMediaPlayer.start();
    }

    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying())
            mMediaPlayer.pause();
    }

    public void seekTo(int msec) {
        if (mPrepared)
            mMediaPlayer.seekTo(msec);
    }

    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // -1 means the length is not known yet; before preparation, the position reads 0.
        return mPrepared ? mMediaPlayer.getDuration() : -1;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // Nulling the field lets setDataSource and the surface callbacks see that there is no
            // player.
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null)
            mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is gone, so the display is detached; the player is kept, and surfaceCreated
        // attaches the next surface to it.
        mSurfaceHolder = null;
        if (mMediaPlayer != null)
            mMediaPlayer.setDisplay(null);
    }
}
