/*
 * Vitamio MediaController subclass whose show does nothing while its public isLocked flag is set,
 * which leaves touches unconsumed, and which takes screen density from App.
 */
package elearning.player.mediacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import elearning.base.common.App;

import io.vov.vitamio.widget.MediaController;

public class MediaControl extends MediaController
{
    /**
     * Set by the player together with its own lock flag; while true, show(int) returns without
     * showing.
     */
    public boolean isLocked = false;

    public MediaControl(Context context)
    {
        super(context);
    }

    public MediaControl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void show(int timeout)
    {
        if(!isLocked)
            super.show(timeout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning false means the controller itself never consumes a touch.
        return false;
    }

    @Override
    protected float getDensity()
    {
        return App.density;
    }

    @Override
    protected void initControllerView(View v)
    {
        super.initControllerView(v);
    }

    public void setFullScreenListener(OnClickListener l)
    {
    }
}
