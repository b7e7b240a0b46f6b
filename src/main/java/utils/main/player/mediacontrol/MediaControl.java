/*
 * Vitamio MediaController with a public lock flag that StreamMediaPlayer toggles. While isLocked
 * is true, show calls are dropped. Touch events are never consumed, and the controller takes
 * density from the app's screen parameters.
 */
package utils.main.player.mediacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import elearning.common.App;

import io.vov.vitamio.widget.MediaController;

public class MediaControl extends MediaController {

    public boolean isLocked = false;

    public MediaControl(Context context) {
        super(context);
    }

    public MediaControl(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public void show(int timeout) {
        if (!isLocked)
            super.show(timeout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so the hosting activity's own gesture
        // handling still sees it.
        return false;
    }

    @Override
    protected float getDensity() {
        return App.getScreenParams().getDensity();
    }

    @Override
    protected void initControllerView(View v) {
        super.initControllerView(v);
    }

}
