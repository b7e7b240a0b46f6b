// Stand-in for the Vitamio player library's controller: Android's own
// android.widget.MediaController, with Vitamio's shown/hidden listeners and set-up hook.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MediaController extends android.widget.MediaController {

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    private OnShownListener mShownListener;

    private OnHiddenListener mHiddenListener;

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShownListener(OnShownListener l) {
        mShownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        mHiddenListener = l;
    }

    /**
     * Android's controller always seeks while the bar is dragged.
     */
    public void setInstantSeeking(boolean seekWhenDragging) {
    }

    @Override
    public void show(int timeout) {
        boolean wasShowing = isShowing();
        super.show(timeout);
        if (!wasShowing && isShowing() && mShownListener != null)
            mShownListener.onShown();
    }

    @Override
    public void hide() {
        boolean wasShowing = isShowing();
        super.hide();
        if (wasShowing && mHiddenListener != null)
            mHiddenListener.onHidden();
    }

    protected float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * Android's controller views, followed by the app's own buttons (its layout "mediacontroller")
     * when it has one.
     */
    @Override
    protected View makeControllerView() {
        View root = super.makeControllerView();
        int layoutId = getResources().getIdentifier("mediacontroller", "layout", getContext().getPackageName());
        if (layoutId != 0)
            LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) root, true);
        return root;
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        initControllerView(getChildAt(0));
    }

    /**
     * Called with the controller's views once they are in the controller.
     */
    protected void initControllerView(View v) {
    }
}
