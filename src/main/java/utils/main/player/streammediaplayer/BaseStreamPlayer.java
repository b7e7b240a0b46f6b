/*
 * Base player activity that turns raw touches into gestures. Touch-down records the start point,
 * the current music volume, the window brightness and which half of the screen was pressed. The
 * first move with a dominant axis fixes the direction. Later moves then change brightness (left
 * half) or volume (right half) on vertical drags, or preview a seek on horizontal drags. Touch-up
 * reports a tap when the finger stayed within 50 px on both axes, or commits the horizontal seek.
 * Subclasses supply the position, the seeking, the feedback display, and whether visible controls
 * block gestures.
 */
package utils.main.player.streammediaplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import elearning.common.App;
import elearning.common.framework.ui.ElearningActivity;

public abstract class BaseStreamPlayer extends ElearningActivity {

    private AudioManager audioManager;
    /**
     * currentVolume is a snapshot taken at touch-down. Vertical drags set the volume relative to
     * it rather than compounding on each move.
     */
    private int maxVolume, currentVolume;
    protected boolean isLocked = false;
    private float brightness;
    private int startX, startY;
    private int endY , endX;
    /**
     * maxX and maxY hold the largest distance from the start reached during the gesture and are
     * reset on touch-up. The 50 px threshold against them separates taps from drags.
     */
    private int maxX = 0;
    private int maxY = 0;
    private int fillX, fillY;
    /**
     * Target playback position in milliseconds of a horizontal drag; it is recomputed on release
     * for fastForward.
     */
    private float changeNO;
    /**
     * Gesture direction: 0 means undecided, 1 means horizontal, -1 means vertical.
     */
    private int hasCharge;
    private boolean isLeftPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getPressedInfo(event);
                hasCharge = 0;
                break;
            case MotionEvent.ACTION_UP:
                setActionPoint(event);
                doActionUp();
                break;
            case MotionEvent.ACTION_MOVE:
                setActionPoint(event);
                // The first moves only decide the direction. If horizontal and vertical distance
                // are equal it stays 0, and the next move tries again.
                if (hasCharge == 0)
                    chargeSlideOrientation();
                else
                    slideAction();
                break;
        }
        // The event is passed on, not consumed here.
        return super.onTouchEvent(event);
    }


    protected void doActionUp() {
        // A tap counts only if neither axis ever moved 50 px or more. A tap fires clicked() even
        // when locked.
        if (maxX < 50 && maxY < 50) {
            clicked();
        } else if (!isLocked && !isControlShow()) {
            if (hasCharge == 1 && maxX >= 50) {
                // One full screen width of drag equals 50000 ms. For example, with width 1080, a
                // 540 px drag to the right adds 25000 ms to the current position.
                changeNO = getCurPostion()
                        + (float) ((endX - startX) * 50000) / fillX;
                fastForward((long) changeNO);
            }
        }
        // Runs on every touch-up, so the subclass can schedule hiding of any feedback shown during
        // the drag.
        disMiss();
        maxX = 0;
        maxY = 0;
    }

    protected abstract void clicked();



    protected abstract void fastForward(long timePoint);

    protected abstract void showVolumesChanging(int voice);

    protected abstract void showBrightnessChanging(float brightness);

    protected abstract void showProgressChanging(float changeNO);

    protected abstract boolean isControlShow();

    protected abstract void disMiss();

    private void init() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        fillX = App.getScreenParams().getWidth();
        fillY = App.getScreenParams().getHeight();
    }

    private void setActionPoint(MotionEvent event) {
        endY = (int) event.getY();
        endX = (int) event.getX();
        maxX = Math.max(maxX, Math.abs(endX - startX));
        maxY = Math.max(maxY, Math.abs(endY - startY));
    }

    private void chargeSlideOrientation() {
        int dis = Math.abs(endX - startX) - Math.abs(endY - startY);
        if (dis > 0)
            hasCharge = 1;
        else if (dis < 0)
            hasCharge = -1;
    }

    private void slideAction() {
        // Gestures do nothing while locked or while the subclass reports its controls as shown.
        if (isLocked || isControlShow())
            return;
        if (hasCharge == -1)
            slideVertical();
        else if (hasCharge == 1)
            slideHorizontal();
    }

    private void slideVertical() {
        if (maxY >= 50) {
            if (isLeftPressed) {
                // Y grows downward, so an upward drag is positive, and a full-height drag adds
                // 1.0. A window brightness of -1 is treated as 1 before the drag is added.
                float changeNO = (float) (startY - endY) / fillY;
                if (this.brightness == -1)
                    this.brightness = 1;
                changeAppBrightness(brightness + changeNO);
            } else {
                // The product is computed in int and only then stored as float. For example, with
                // maxVolume 15 and fillY 1920, a 640 px upward drag gives 5 steps.
                float changeNO = (startY - endY) * maxVolume / fillY;
                changeVoice((int) (currentVolume + changeNO));
            }
        }
    }


    private void getPressedInfo(MotionEvent event) {
        this.startX = (int) event.getX();
        this.startY = (int) event.getY();
        // Screen size is re-read on every press, so a rotation since init is taken into account.
        this.fillX = App.getScreenParams().getWidth();
        this.fillY = App.getScreenParams().getHeight();
        this.currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        this.brightness = getWindow().getAttributes().screenBrightness;
        // A press exactly at the centre counts as the left half.
        this.isLeftPressed = startX <= fillX / 2;
    }

    protected abstract long getCurPostion();

    private void slideHorizontal() {
        if (maxX >= 50) {
            changeNO = getCurPostion()
                    + (float) ((endX - startX) * 50000) / fillX;
            showProgressChanging(changeNO);
        }
    }

    private void changeAppBrightness(float brightness) {
        // Clamped to 0.2–1.0, so dragging can never make the window darker than 20%.
        if (brightness >= 1.0f)
            brightness = 1.0f;
        else if (brightness <= 0.2f)
            brightness = 0.2f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
        showBrightnessChanging(brightness);
    }

    private void changeVoice(int voice) {
        if (voice > maxVolume)
            voice = maxVolume;
        else if (voice < 0)
            voice = 0;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice, 0);
        // The volume is reported as a percentage: 7 of 15 gives 46.
        showVolumesChanging(voice * 100 / maxVolume);
    }
}
