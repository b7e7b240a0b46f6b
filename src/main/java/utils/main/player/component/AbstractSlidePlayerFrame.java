/*
 * Base for the player parts, giving each the shared controller and its activity. Every playback
 * hook is empty or returns 0, so subclasses override only what they use. The one concrete call
 * reads the music stream volume from the system audio service.
 */
package utils.main.player.component;

import android.content.Context;
import android.media.AudioManager;

import elearning.SlidePlayer;

public abstract class AbstractSlidePlayerFrame {
    public SlidePlayer context;
    public Controler controler;

    public AbstractSlidePlayerFrame(Controler controler) {
        // Copied from the controller, so the controller's context must be set before any frame is
        // built.
        this.context = controler.context;
        this.controler = controler;
    }

    public void start() {
    }

    public void play(SlideNode slideNode) {
    }

    public void changeSlideNodeInBg(SlideNode slideNode) {
    }

    public void pause() {
    }

    public int getTimepoint() {
        return 0;
    }

    public int getGlobalTimepoint() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public void changeSize(boolean isBig) {
    }

    public void finish() {
    }

    public void muting(boolean mute) {
    }

    public int getCurrentVolume() {
        // Reads STREAM_MUSIC, the stream the players set or use by default, not the ringer or
        // alarm volume.
        int currentVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        return currentVolume;
    }
}
