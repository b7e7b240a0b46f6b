package unnamed;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Factory for 800ms translate animations, with offsets given as fractions of the view's own size.
 */
public class SlideAnimations2 {



	public static Animation createTranslateAnimation(float fromValueX,
			float toValueX, float fromeValueY, float toValueY) {
		// RELATIVE_TO_SELF: 1 means one full view width or height, so -1 to 0 on Y slides in from
		// one height above.
		Animation moveAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				fromValueX, Animation.RELATIVE_TO_SELF, toValueX,
				Animation.RELATIVE_TO_SELF, fromeValueY, Animation.RELATIVE_TO_SELF, toValueY);
		moveAnimation.setDuration(800L);
		return moveAnimation;
	}

	public static Animation slideInFromTop() {
		// Y goes 0 to 1, moving the view down by its own height despite the name.
		return createTranslateAnimation(0, 0, 0, 1);
	}
	
	public static Animation slideInFromAbove() {
		return createTranslateAnimation(0, 0, -1, 0);
	}
	
	public static Animation slideOutToTop() {
		return createTranslateAnimation(0, 0, 0, -1);
	}

	public static Animation slideInFromTopEdge() {
		// Same values as slideInFromAbove.
		return createTranslateAnimation(0, 0, -1, 0);
	}
	
	public static Animation slideInFromLeft() {
		return createTranslateAnimation(-1, 0, 0, 0);
	}

	public static Animation slideInFromRight() {
		return createTranslateAnimation(1, 0, 0, 0);
	}

	public static Animation slideOutToLeft() {
		return createTranslateAnimation(0, -1, 0, 0);
	}

	public static Animation slideOutToRight() {
		return createTranslateAnimation(0, 1, 0, 0);
	}	
}
