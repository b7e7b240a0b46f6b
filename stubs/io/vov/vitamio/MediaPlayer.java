// Stand-in for the Vitamio player library: the player handed to the listeners, a wrapper of
// the android.media.MediaPlayer that android.widget.VideoView plays with.
package io.vov.vitamio;

import android.media.PlaybackParams;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    private final android.media.MediaPlayer player;

    /**
     * Vitamio builds its player from a Context, but this one only wraps the Android player that
     * the view has already made.
     */
    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    public void setPlaybackSpeed(float speed) {
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }
}
