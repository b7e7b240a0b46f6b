/*
 * Layout showing one adapter item at a time and switching items with horizontal flings. setAdapter
 * resets to the first item and adds its view; each fling moves the index by one within 0 to count
 * minus 1. A new view is built from the adapter on every move, animated in while the old one
 * animates out, and the old one is removed. Touches go through a GestureDetector that this class
 * both owns and listens to.
 */
package utils.main.player.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.feifanuniv.elearningmain.R;

public class GalleryPlayerContent extends RelativeLayout implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private static final int SHOW_DIRECTION_LEFT = 1;
    private static final int SHOW_DIRECTION_RIGHT = 2;
    private int currentIndex = 0;
    private BaseAdapter adapter;
    private ViewGroup.LayoutParams layoutParams;
    private boolean available = false;
    private View currentView, prepareView;
    /**
     * Fed every touch from onTouch; this class is its listener, so detected gestures come back to
     * onFling.
     */
    private GestureDetector detector = new GestureDetector(this);

    public GalleryPlayerContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        currentIndex = 0;
        currentView = null;
        prepareView = null;
        // With an empty adapter no view is added and available is not set here.
        if (adapter.getCount() > 0) {
            available = true;
            showView();
        }
    }

    private void showNewChildView(int direction) {
        switch (direction) {
            case SHOW_DIRECTION_LEFT:
                // A fling past either end does nothing, so the index stays within 0 to count minus
                // 1.
                if (currentIndex != 0) {
                    currentIndex--;
                    showView(direction);
                }
                break;
            case SHOW_DIRECTION_RIGHT:
                if (currentIndex != adapter.getCount() - 1) {
                    currentIndex++;
                    showView(direction);
                }
                break;
        }
    }

    private void showView() {
        // Passes no convertView, so the adapter builds a fresh view each time.
        currentView = adapter.getView(currentIndex, null, this);
        addView(currentView, layoutParams);
    }

    private void showView(int direction) {
        prepareView = adapter.getView(currentIndex, null, this);
        switch (direction) {
            case SHOW_DIRECTION_LEFT:
                if (currentView != null) {
                    // Moving back slides the old view out to the right and brings the new one in
                    // from the left; moving forward does the opposite.
                    currentView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.drawable.push_right_out));
                }
                if (prepareView != null) {
                    prepareView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.drawable.push_right_in));
                }
                break;
            case SHOW_DIRECTION_RIGHT:
                if (currentView != null) {
                    currentView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.drawable.push_left_out));
                }
                if (prepareView != null) {
                    prepareView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.drawable.push_left_in));
                }
                break;
        }
        // The old view is removed only when a new one was built, so a null from the adapter keeps
        // the current view.
        if (prepareView != null) {
            if (currentView != null) {
                removeView(currentView);
            }
            currentView = prepareView;
        }
        // Added last, so it is drawn on top while the animations run.
        addView(prepareView, layoutParams);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Must return true, or the detector drops the gesture and onFling never fires.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (available) {
            // A finger moving left, for example from x 400 to 100, shows the next item; equal
            // start and end x is not handled.
            if (e1.getX() > e2.getX()) {
                showNewChildView(SHOW_DIRECTION_RIGHT);
                return true;
            } else if (e1.getX() < e2.getX()) {
                showNewChildView(SHOW_DIRECTION_LEFT);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, so only handled gestures are consumed.
        return detector.onTouchEvent(event);
    }
}
