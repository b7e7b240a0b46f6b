/*
 * Turns a rightward fling into a call to onSwipeRight. That method, reset and onOutsideTap are
 * empty hooks for subclasses to override.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Gesture listener that turns a mostly horizontal fling to the right into onSwipeRight().
 */
public class BaseGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final int minDistance;
	private final int minVelocity;

	public BaseGestureListener(Context context) {
		ViewConfiguration vc = ViewConfiguration.get(context);
		// Four times the touch slop; a slop of 8px means at least 32px of rightward travel.
		minDistance = vc.getScaledTouchSlop() * 4;
		minVelocity = vc.getScaledMinimumFlingVelocity();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The detector can pass a null start event, and such flings are ignored.
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// With dx 100, a dy of 40 passes (100 > 80) and a dy of 60 fails (100 < 120); leftward
		// flings have negative dx and never pass.
		if (dx > minDistance && dx > Math.abs(dy) * 2 && Math.abs(velocityX) > minVelocity) {
			onSwipeRight();
			return true;
		}
		return false;
	}

	public void onSwipeRight() {
	}

	public void reset() {
	}

	public boolean onOutsideTap() {
		return false;
	}
}
