/*
 * Extends the player controller so it can be held hidden by a lock, lets touches pass through,
 * takes its density from the app's screen params, and swaps the full-screen button for a refresh
 * button. The refresh listener is read only while the controller view is set up, so
 * setRefreshListener must run before that setup for the button to get it.
 */
package utils.base.util.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;

import io.vov.vitamio.widget.MediaController;

public class OnlineMediaControl extends MediaController {

    private ImageButton mFullScreenButton;
    private ImageButton mRefreshButton;
    private View.OnClickListener mRefreshListener;

    public OnlineMediaControl(Context context) {
        super(context);
    }

    public OnlineMediaControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While true, every show call is dropped, so the controller stays hidden until this is set
     * back to false.
     */
    public boolean isLocked = false;

    @Override
    public void show(int timeout) {
        if (!isLocked) {
            super.show(timeout);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so it falls through to the views behind
        // the controller.
        return false;
    }

    @Override
    protected float getDensity() {
        return App.getScreenParams().getDensity();
    }

    @Override
    protected void initControllerView(View v) {
        super.initControllerView(v);
        mFullScreenButton = (ImageButton) findViewById(R.id.mediacontroller_full_screen);
        mFullScreenButton.setVisibility(View.GONE);

        mRefreshButton = (ImageButton) findViewById(R.id.refresh_btn);
        mRefreshButton.setVisibility(View.VISIBLE);
        mRefreshButton.setOnClickListener(mRefreshListener);
    }

    public void setRefreshListener(View.OnClickListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }
}
