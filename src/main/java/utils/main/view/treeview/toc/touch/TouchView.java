/*
 * Detects horizontal swipes on a layout by watching touch events before they reach its children,
 * then calls a left or right hook that subclasses can override. A down event records the start x,
 * move and up events track the widest horizontal distance, and up picks the direction. Each event
 * is still passed on to normal dispatch.
 */
package utils.main.view.treeview.toc.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchView extends LinearLayout {

    /**
     * maxX is the largest distance from startX during the gesture, not a coordinate.
     */
    private int startX = 0, endX, maxX;

    public TouchView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                maxX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                setActionPoint(ev);
                move();
                break;
            case MotionEvent.ACTION_UP:
                setActionPoint(ev);
                actionUp();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Empty by default; subclasses override to react to a slide.
     */
    protected void leftSlide() {
    }

    protected void rightSlide() {
    }

    private void actionUp() {
        // Only a horizontal movement of at least MIN_SLIDE counts as a slide
        if (maxX >= MIN_SLIDE) {
            // Direction comes from the final point only: start 100, reach 130, lift at 95 gives
            // maxX 30, so leftSlide runs.
            if (endX > startX)
                rightSlide();
            else
                leftSlide();
            // Reset happens after a slide; a new down event also clears maxX before the next
            // gesture.
            endX = 0;
            startX = 0;
            maxX = 0;
        }
    }

    private void move() {
        ;
    }

    private void setActionPoint(MotionEvent ev) {
        endX = (int) ev.getX();
        maxX = Math.max(maxX, Math.abs(endX - startX));
    }

    private final static int MIN_SLIDE = 20;
}
