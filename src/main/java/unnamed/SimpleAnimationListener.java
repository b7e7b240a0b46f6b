/*
 * Implements every AnimationListener callback as empty, so subclasses override only the ones they
 * need.
 */
package unnamed;

import android.view.animation.Animation;

public class SimpleAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
