/*
 * Turns touch gestures on a player view into click, brightness, volume and seek actions, and
 * leaves the on-screen feedback and playback calls to subclasses through the abstract hooks.
 * ACTION_DOWN records the start point, the screen size, the current volume and the window
 * brightness. Each ACTION_MOVE updates the end point and the farthest travel, fixes the slide
 * direction once, then adjusts brightness (left half) or volume (right half) for vertical slides,
 * or previews a seek for horizontal ones. ACTION_UP treats small travel as a click, otherwise
 * commits a horizontal seek, then calls disMiss and clears the travel maxima.
 */
package elearning.qsxt.train.ui.course.video.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import elearning.common.App;

public abstract class BaseStreamPlayerView extends LinearLayout
{
    private Activity activity;

    private AudioManager audioManager;
    /**
     * Window screenBrightness read at press time; the window default of -1 is treated as full
     * brightness when adjusting.
     */
    private float brightness;

    /**
     * Seek target in player position units, written by the horizontal preview and recomputed on
     * release.
     */
    private float changeNO;

    private int currentVolume;
    private int endX;
    private int endY;

    /**
     * Screen size, refreshed on every press and used to scale finger travel into brightness,
     * volume and seek amounts.
     */
    private int fillX;
    private int fillY;

    // 滑动方向：0 未判定，1 水平，-1 垂直
    private int hasCharge;
    /**
     * True when the press started at or left of the horizontal middle of the screen; it picks
     * brightness over volume.
     */
    private boolean isLeftPressed;

    private int maxVolume;

    private int startX;
    private int startY;
    protected boolean isLocked = false;
    /**
     * Largest distance from the start point reached so far in the gesture; only doActionUp resets
     * these to zero.
     */
    private int maxX = 0;
    private int maxY = 0;

    public BaseStreamPlayerView(Activity activity)
    {
        super(activity);
        this.activity = activity;
        init();
    }
    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        switch (paramMotionEvent.getAction())
        {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                getPressedInfo(paramMotionEvent);
                hasCharge = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                setActionPoint(paramMotionEvent);
                if (hasCharge == 0)
                    chargeSlideOrientation();
                else
                    slideAction();
                break;
            case MotionEvent.ACTION_UP:
                setActionPoint(paramMotionEvent);
                doActionUp();
                break;
        }

        // Claiming every event keeps MOVE and UP events coming to this view for the whole gesture.
        return true;
    }
    protected void doActionUp()
    {
        // Travel under 50 px on both axes counts as a tap; for example a drift of 30 px by 40 px
        // calls clicked().
        if (maxX < 50 && maxY < 50)
        {
            clicked();
        }
        else
        {
            if (!isLocked)
            {
                // A full-width swipe moves the position by 50000 units; with fillX 1080, a 540 px
                // swipe to the right adds 25000.
                if (hasCharge == 1 && !isControlShow())
                {
                    // The seek only happens on release; during the move only the preview is shown.
                    // The target is worked out from the release point, as the preview does.
                    changeNO = getCurPostion() + (float)((endX - startX) * 50000) / fillX;
                    fastForward((long)changeNO);
                }
            }
        }
        // Runs for taps and slides alike, so any feedback shown during the move is hidden on
        // release.
        disMiss();
        maxX = 0;
        maxY = 0;
    }
    private void init()
    {
        audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        fillX = App.getScreenParams().getWidth();
        fillY = App.getScreenParams().getHeight();
    }
    private void setActionPoint(MotionEvent paramMotionEvent)
    {
        endY = (int)paramMotionEvent.getY();

        endX = (int)paramMotionEvent.getX();

        maxX = Math.max(maxX, Math.abs(endX - startX));
        maxY = Math.max(maxY, Math.abs(endY - startY));
    }
    private void chargeSlideOrientation()
    {
        // A tie leaves hasCharge at 0, so the next move tries again.
        int dis = Math.abs(endX - startX) - Math.abs(endY - startY);
        if (dis > 0)
        {
            hasCharge = 1;
        }
        else if (dis < 0)
        {
            hasCharge = -1;
        }
    }
    private void slideAction()
    {
        if (!isLocked && !isControlShow())
        {
            if (hasCharge == -1)
            {
                slideVertical();
            }
            else if (hasCharge == 1)
            {
                slideHorizontal();
            }
        }
    }
    private void slideVertical()
    {
        if (maxY >= 50)
        {
            if (isLeftPressed)
            {// 左侧调节亮度
                // Upward travel as a fraction of screen height; with fillY 1920, a 480 px swipe up
                // adds 0.25.
                float changeNO = (startY - endY) / (float)fillY;
                if (brightness == -1.0f)
                    brightness = 1.0f;
                changeAppBrightness(brightness + changeNO);
            }
            else
            {// 右侧调节音量
                // Integer arithmetic before the float store; with maxVolume 15 and fillY 1920, a
                // 640 px swipe up gives 15*640/1920 = 5 steps.
                float changeNO = (startY - endY) * maxVolume / fillY;
                // Offsets the volume read at press time, so repeated moves in one gesture do not
                // accumulate.
                changeVoice((int)(currentVolume + changeNO));
            }
        }
    }
    private void getPressedInfo(MotionEvent paramMotionEvent)
    {
        startX = (int)paramMotionEvent.getX();
        startY = (int)paramMotionEvent.getY();
        fillX = App.getScreenParams().getWidth();
        fillY = App.getScreenParams().getHeight();
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        brightness = activity.getWindow().getAttributes().screenBrightness;
        if (startX <= fillX / 2)
        {
            isLeftPressed = true;
        }
        else
        {
            isLeftPressed = false;
        }
    }

    private void slideHorizontal()
    {
        if (maxX >= 50)
        {
            changeNO = getCurPostion() + (float)((endX - startX) * 50000) / fillX;
            showProgressChanging(changeNO);
        }
    }
    private void changeAppBrightness(float value)
    {
        // Brightness stays between 0.2 and 1.0, so a slide can never fully darken the window.
        if (value >= 1.0f)
            value = 1.0f;
        else if (value <= 0.2f)
            value = 0.2f;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value;
        activity.getWindow().setAttributes(lp);
        showBrightnessChanging(value);
    }
    private void changeVoice(int value)
    {
        if (value > maxVolume)
        {
            value = maxVolume;
        }
        else if (value < 0)
        {
            value = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        // Reports volume as a percentage; level 7 of 15 gives 700/15 = 46.
        showVolumesChanging(value * 100 / maxVolume);
    }
    /**
     * Subclasses supply feedback display, control-bar visibility, tap handling, seeking and the
     * current position.
     */
    abstract protected void showProgressChanging(final float nowNO);
    abstract protected void showVolumesChanging(final int volumes);
    abstract protected void showBrightnessChanging(final float brightness);
    abstract protected boolean isControlShow();
    abstract protected void clicked();
    abstract protected void disMiss();
    abstract protected void fastForward(final long position);
    abstract protected long getCurPostion();

}
