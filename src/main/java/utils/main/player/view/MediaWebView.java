/*
 * Reports the first press and the final lift of each gesture to a listener, then lets WebView
 * handle the event as usual. Other actions, including extra fingers going down or up, are not
 * reported.
 */
package utils.main.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView of the slide player that reports where the screen is pressed and released.
 */
public class MediaWebView extends WebView {
    private OnTouchScreenListener mOnTouchScreenListener;

    public MediaWebView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MediaWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mOnTouchScreenListener != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mOnTouchScreenListener.onTouchScreen(ev);
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                mOnTouchScreenListener.onReleaseScreen(ev);
            }
        }
        // The listener cannot consume the event; WebView always receives it.
        return super.onTouchEvent(ev);
    }

    public interface OnTouchScreenListener {
        void onTouchScreen(MotionEvent event);

        void onReleaseScreen(MotionEvent event);
    }

    /**
     * Passing null stops the reports.
     */
    public void setOnTouchScreenListener(OnTouchScreenListener listener) {
        mOnTouchScreenListener = listener;
    }
}
