/*
 * Turns touch gestures on the activity into player actions and leaves display and seeking to
 * subclass hooks. A press captures the start point, screen size, volume and brightness. Moves
 * record the largest displacement and, once one axis leads, fix the gesture as vertical or
 * horizontal. Vertical swipes set brightness on the left half and music volume on the right.
 * Horizontal swipes preview a seek that is applied on release, and releases under 50 px on both
 * axes count as taps.
 */
package elearning.player.streammediaplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import elearning.base.common.App;
import elearning.base.framework.ui.ElearningActivity;

public abstract class BaseStreamPlayer extends ElearningActivity
{
    /**
     * Set by subclasses; while true, swipes neither change brightness or volume nor seek.
     */
    protected boolean isLocked = false;

    //屏幕的大小
    private int fillX;
    private int fillY;

    private int startX;
    private int startY;

    private int endX;
    private int endY;

    // 按下位置是否在屏幕左半边
    private boolean isLeftPressed;
    // 滑动调节亮度 -1代表窗口未设置亮度，按最大亮度处理
    private float brightness;
    // 滑动调节音量需要用到
    private AudioManager audioManager;
    private int maxVolume, currentVolume;
    // 左右滑动得到的目标播放位置
    private float changeNO;
    // 界面触点移动没有超过50 视为点击事件不处理
    private int maxX = 0;
    /**
     * Largest distance from the press point reached so far in the gesture, not the distance at
     * release.
     */
    private int maxY = 0;
    // 0代表未判断方向 -1 代表上下滑动动作 1代表左右滑动动作
    private int hasCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        init();
    }

    private void init()
    {
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        fillX = App.screenWidth;
        fillY = App.screenHeight;
    }

    /**
     * hasCharge is cleared on press, and the move that sets it performs no slide, so adjustments
     * start on the following move. Every event is still passed to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                getPressedInfo(event);
                hasCharge = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                setActionPoint(event);
                if(hasCharge == 0)
                    chargeSlideOrientation();
                else
                    slideAction();
                break;
            case MotionEvent.ACTION_UP:
                setActionPoint(event);
                doActionUp();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Below 50 px on both axes counts as a tap. Otherwise a horizontal swipe seeks to the position
     * of the release point, unless locked or the lock button is showing.
     */
    protected void doActionUp()
    {
        if(maxX < 50 && maxY < 50)
            clicked();
        else if(!isLocked && hasCharge == 1 && maxX >= 50 && !isControlShow())
        {
            // A swipe across the full screen width moves 50000 ms: with fillX 1080, a 540 px swipe
            // right gives the current position plus 25000 ms.
            changeNO = this.getCurPostion() + ( ((float) ((endX - startX) * 50000) / fillX));
            fastForward((long)changeNO);
        }

        disMiss();
        // Clearing the maxima lets the next gesture's tap test start from zero.
        maxX = 0;
        maxY = 0;
    }

    private void setActionPoint(MotionEvent event)
    {
        endY = (int)event.getY();
        endX = (int)event.getX();

        maxX = Math.max(maxX, Math.abs(endX - startX));
        maxY = Math.max(maxY, Math.abs(endY - startY));
    }

    private void chargeSlideOrientation()
    {
        int dis = Math.abs(endX - startX) - Math.abs(endY - startY);

        // Equal displacement on both axes leaves hasCharge at 0, so the next move checks again.
        if(dis > 0)
            hasCharge = 1;
        else if(dis < 0)
            hasCharge = -1;
    }

    private void slideAction()
    {
        if( isLocked || isControlShow())
            return;

        if(hasCharge == -1)
            slideVertical();
        else if(hasCharge == 1)
            slideHorizontal();
    }

    // 上下滑动
    private void slideVertical()
    {
        if(maxY < 50)
            return;

        if(isLeftPressed)
        {
            // The new brightness is the value captured at press plus the whole drag so far, so
            // repeated moves do not add up. A drag up by a full screen height adds 1.0.
            float changeNO = (float)(startY - endY)/fillY;
            if (brightness == -1)
                brightness = 1;

            changeAppBrightness(brightness + changeNO);
        }
        else
        {
            // Integer arithmetic runs before the float conversion: maxVolume 15, fillY 1920 and a
            // 640 px drag up give 640*15/1920 = 5 steps above the volume read at press.
            float changeNO = (startY - endY) * maxVolume / fillY;
            changeVoice((int)(currentVolume + changeNO));
        }
    }

    // 左右滑动
    private void slideHorizontal()
    {
        if(maxX < 50)
            return;

        // Only previews the target; doActionUp recomputes the same formula and applies it.
        changeNO = this.getCurPostion() + ( ((float) ((endX - startX) * 50000) / fillX));
        showProgressChanging(changeNO);
    }

    // 获取触点信息
    private void getPressedInfo(MotionEvent event)
    {
        startX = (int)event.getX();
        startY = (int)event.getY();
        fillX = App.screenWidth;
        fillY = App.screenHeight;
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        brightness = getWindow().getAttributes().screenBrightness;
        // A press exactly on the midline counts as left.
        isLeftPressed = startX <= fillX / 2;
    }

    private void changeAppBrightness(float brightness)
    {
        // The parameter shadows the field, so the press-time base value stays unchanged while the
        // result is clamped to 0.2..1.
        if(brightness >= 1)
            brightness = 1;
        else if(brightness <= 0.2f)
            brightness = 0.2f;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);

        showBrightnessChanging(brightness);
    }

    private void changeVoice(int voice)
    {
        if(voice > maxVolume)
            voice = maxVolume;
        else if(voice < 0)
            voice = 0;

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice, 0);
        // The percentage is truncated: volume 5 of 15 shows 33.
        showVolumesChanging(voice * 100/maxVolume);
    }

    /**
     * Hooks the subclass supplies: tap handling, overlay display and hiding, seeking, current
     * position, and whether visible controls block gestures.
     */
    protected abstract void clicked();
    protected abstract void showBrightnessChanging(float brightness);
    protected abstract void showVolumesChanging(int voice);
    protected abstract void fastForward(long timePoint);
    protected abstract boolean isControlShow();
    protected abstract void showProgressChanging(float changeNO);
    protected abstract void disMiss();
    protected abstract long getCurPostion();
}
