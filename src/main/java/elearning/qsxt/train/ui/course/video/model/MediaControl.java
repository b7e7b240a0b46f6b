/*
 * Adds a full-screen button to the library's controller. The listener and the selected state may
 * be set before or after the controller view exists: they are stored in fields, and
 * initControllerView applies whatever is stored. The button is looked up from the root view, so it
 * may sit outside the controller's own layout.
 */
package elearning.qsxt.train.ui.course.video.model;

import android.content.Context;
import android.view.View;

import edu.www.qsxt.train.R;

/**
 * The player's controller: the lockable controller of utils.main.player, whose full-screen
 * button (mediacontroller_full_screen) calls the full-screen listener and shows the current mode.
 */
public class MediaControl extends utils.main.player.mediacontrol.MediaControl {

    private View.OnClickListener mFullScreenListener;
    private View mFullScreenBtn;
    /**
     * Remembered so that a controller view built later shows the right mode; starts false.
     */
    private boolean isFullScreen = false;

    public MediaControl(Context context) {
        super(context);
    }

    public void setFullScreenListener(View.OnClickListener listener) {
        mFullScreenListener = listener;
        if (mFullScreenBtn != null) {
            // Applied at once when the button exists; otherwise initControllerView attaches it
            // later.
            mFullScreenBtn.setOnClickListener(listener);
        }
    }

    public void setFullScreenBtn(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (mFullScreenBtn != null) {
            mFullScreenBtn.setSelected(isFullScreen);
        }
    }

    @Override
    protected void initControllerView(View v) {
        super.initControllerView(v);
        // A null v clears the button reference, and the stored listener and mode wait for the next
        // call.
        mFullScreenBtn = v == null ? null : v.getRootView().findViewById(R.id.mediacontroller_full_screen);
        if (mFullScreenBtn != null) {
            mFullScreenBtn.setOnClickListener(mFullScreenListener);
            mFullScreenBtn.setSelected(isFullScreen);
        }
    }
}
