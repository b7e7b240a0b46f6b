// Stand-in for the Vitamio player library's video view: Android's own android.widget.VideoView
// (so android.media.MediaPlayer plays), with Vitamio's listener types, layout modes and volume.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    public interface OnScreenSizeChangedListener {
        void onScreenSizeChanged();
    }

    private android.media.MediaPlayer mMediaPlayer;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private OnScreenSizeChangedListener mOnScreenSizeChangedListener;
    private int mVideoWidth;
    private int mVideoHeight;
    private float mLeftVolume = 1;
    private float mRightVolume = 1;

    public VideoView(Context context) {
        super(context);
        initVideoView();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView();
    }

    private void initVideoView() {
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                mMediaPlayer = mp;
                mp.setVolume(mLeftVolume, mRightVolume);
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                if (mOnScreenSizeChangedListener != null)
                    mOnScreenSizeChangedListener.onScreenSizeChanged();
                if (mOnPreparedListener != null)
                    mOnPreparedListener.onPrepared(new MediaPlayer(mp));
                // the players set a path and never call start(): a prepared video plays
                start();
            }
        });
    }

    public void setVideoURL(String url) {
        setVideoURI(Uri.parse(url));
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                l.onCompletion(new MediaPlayer(mp));
            }
        });
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
        super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return l.onError(new MediaPlayer(mp), what, extra);
            }
        });
    }

    public void setOnScreenSizeChangedListener(OnScreenSizeChangedListener l) {
        mOnScreenSizeChangedListener = l;
    }

    public void seekTo(long msec) {
        super.seekTo((int) msec);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (mMediaPlayer != null)
            mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void stopPlayback() {
        mMediaPlayer = null;
        super.stopPlayback();
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setVideoLayout(int layout, float aspectRatio) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        setVideoLayout(layout, aspectRatio, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Sizes the view inside the window: STRETCH fills it, the other modes keep the video's
     * aspect ratio (aspectRatio, or the video's own when 0).
     */
    public void setVideoLayout(int layout, float aspectRatio, int windowWidth, int windowHeight) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null || windowHeight <= 0)
            return;
        float videoRatio = aspectRatio > 0 ? aspectRatio
                : (mVideoWidth > 0 && mVideoHeight > 0 ? (float) mVideoWidth / mVideoHeight : (float) windowWidth / windowHeight);
        float windowRatio = (float) windowWidth / windowHeight;
        if (layout == VIDEO_LAYOUT_STRETCH) {
            lp.width = windowWidth;
            lp.height = windowHeight;
        } else if (layout == VIDEO_LAYOUT_ZOOM ? windowRatio < videoRatio : windowRatio > videoRatio) {
            lp.width = (int) (windowHeight * videoRatio);
            lp.height = windowHeight;
        } else {
            lp.width = windowWidth;
            lp.height = (int) (windowWidth / videoRatio);
        }
        setLayoutParams(lp);
    }
}
