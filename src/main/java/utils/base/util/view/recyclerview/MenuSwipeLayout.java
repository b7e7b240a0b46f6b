/*
 * Makes a list item slide sideways by scrolling its own content. The content fills the layout and
 * the menu sits just past the right edge, so a scrollX between 0 and the menu width reveals that
 * much of the menu. A horizontal move past the touch slop is intercepted, and onTouchEvent drags
 * the scroll. On release, the Scroller animates to fully open or fully closed, stepped by
 * computeScroll, and the MenuSwitch methods start that same animation from outside.
 */
package utils.base.util.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.feifanuniv.elearningmain.R;

import utils.base.util.view.recyclerview.menuinterface.MenuSwitch;

/**
 * A list item whose content (R.id.swipe_content) slides left to show the menu
 * (R.id.swipe_menu) laid out at its right edge. A drag past half the menu width opens it.
 */
public class MenuSwipeLayout extends FrameLayout implements MenuSwitch {
    /**
     * Slide time in milliseconds used by openMenu and closeMenu when called without an argument.
     */
    private static final int DURATION = 200;

    private View menuView;
    private View contentView;
    private Scroller scroller;
    private int touchSlop;
    /**
     * X where the gesture went down; the slop test measures from here, while each move scrolls by
     * the change from lastX.
     */
    private int downX;
    private int lastX;
    /**
     * Set once a move passes the slop. It is shared by intercept and touch handling, so a drag
     * that starts over a child continues here.
     */
    private boolean dragging;

    public MenuSwipeLayout(Context context) {
        this(context, null);
    }

    public MenuSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menuView = findViewById(R.id.swipe_menu);
        contentView = findViewById(R.id.swipe_content);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (contentView != null) {
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        }
        if (menuView != null) {
            // The menu starts at x = width, off screen until the layout scrolls. For example,
            // width 1080 and menu width 240 put the menu at 1080..1320, fully shown at scrollX
            // 240.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }

    private int getMenuWidth() {
        return menuView == null ? 0 : menuView.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) ev.getX();
                dragging = false;
                // A tap on the content of an open item closes the menu instead of clicking.
                if (isMenuOpen() && ev.getX() < getWidth() - getScrollX()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts, so vertical moves are left to the list.
                if (Math.abs((int) ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger left raises scrollX, and the result is clamped to 0..menu
                    // width. For example, scrollX 100 with lastX 500 and x 460 gives 140.
                    int scrollX = Math.max(0, Math.min(getMenuWidth(), getScrollX() + lastX - x));
                    scrollTo(scrollX, 0);
                    // Keeps the list from taking the gesture as a vertical scroll while the item
                    // is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The menu opens only when released past half its width, e.g. after scrollX 121
                // for a 240 menu. A tap without a drag always closes it.
                if (dragging && getScrollX() > getMenuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Called while drawing: each frame moves to the Scroller's current x and asks for another
        // frame until the slide ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    private void smoothScrollTo(int x, int duration) {
        // Stops a running slide so the new one starts from the current position.
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        invalidate();
    }

    @Override
    public void closeMenu() {
        closeMenu(DURATION);
    }

    /**
     * @param duration of the slide in ms.
     */
    @Override
    public void closeMenu(int duration) {
        smoothScrollTo(0, duration);
    }

    @Override
    public void openMenu() {
        openMenu(DURATION);
    }

    /**
     * @param duration of the slide in ms.
     */
    @Override
    public void openMenu(int duration) {
        smoothScrollTo(getMenuWidth(), duration);
    }

    @Override
    public boolean isMenuOpen() {
        // Counts as open only when fully scrolled; a menu of width 0 is never open.
        return getMenuWidth() > 0 && getScrollX() >= getMenuWidth();
    }
}
