/*
 * Builds Android view animations for sliding UI. The create* methods construct TranslateAnimation
 * objects in code, measured against the parent's size, with a 400 ms accelerating motion. The
 * Context-taking methods load XML animation resources by name through ResourceHelper and pass them
 * to loadAnimation, which stamps a start time and can attach an end callback. The no-argument
 * slide* methods delegate to createTranslateAnimation, which moves by fractions of the view's own
 * size over 800 ms. Each call returns a new Animation, so callers never share one.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.elnoren.core.ResourceHelper;

public class SlideAnimations {

	/** The default animation duration used in sliding UI. */
	private static final int ANIMATION_DURATION = 400;
	
	/**
	 * The constructor does nothing; every method is static and no instance state exists.
	 */
	public SlideAnimations() {
	}
	
	/**
	 * Create a simple animation which slides at the the right-to-left direction.
	 * 
	 * <p>
	 * 
	 * @return The slide-in-from-right animation.
	 */
	public static Animation createSlideInFromRight() {
		// X moves from 1.0 to 0.0 of the parent width while Y stays 0. In a 1080-px-wide parent
		// the view starts 1080 px right of its laid-out position and ends exactly on it.
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(ANIMATION_DURATION);
		// AccelerateInterpolator starts slowly and speeds up, so the view moves fastest as it
		// reaches its end point. Every parent-relative factory here sets this interpolator and
		// ANIMATION_DURATION.
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}
	
	/**
	 * Create a simple animation which slides to the the right-to-left direction.
	 * 
	 * <p>
	 * 
	 * @return The slide-out-to-left animation.
	 */
	public static Animation createSlideOutToLeft() {
		// X goes from 0 to -1.0 parent width, so the view ends one full parent width left of its
		// laid-out position.
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT,	-1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT,	0.0f);
		outtoLeft.setDuration(ANIMATION_DURATION);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}
	
	/**
	 * Create a simple animation which slides at the the left-to-right direction.
	 * 
	 * <p>
	 * 
	 * @return The slide-in-from-left animation.
	 */
	public static Animation createSlideInFromLeft() {
		// Starts one parent width to the left (-1.0) and ends on its laid-out position.
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(ANIMATION_DURATION);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}
	
	/**
	 * Create a simple animation which slides to the the left-to-right direction.
	 * 
	 * <p>
	 * 
	 * @return The slide-out-to-right animation.
	 */
	public static Animation createSlideOutToRight() {
		// X goes from 0 to 1.0, ending one parent width to the right.
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(ANIMATION_DURATION);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
	
	/**
	 * Create a simple animation which slides at the the down-to-up direction.
	 * 
	 * <p>
	 * 
	 * @return The slide-in-from-up animation.
	 */
	public static Animation createSlideInFromUp() {
		// Only Y changes, and Android's Y grows downward. Starting at 1.0 places the view one
		// parent height below its position, and it moves up into place; in a 1920-px-tall parent
		// it travels 1920 px.
		Animation inFromUp = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT,	0.0f, Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT,	0.0f);
		inFromUp.setDuration(ANIMATION_DURATION);
		inFromUp.setInterpolator(new AccelerateInterpolator());
		return inFromUp;
	}
	
	/**
	 * Create a simple animation which slides to the the down-to-up direction.
	 * 
	 * <p>
	 * 
	 * @return The slide-out-to-down animation.
	 */
	public static Animation createSlideOutToDown() {
		// Y goes from 0 to -1.0 parent height, so the view moves upward by one parent height and
		// ends above its laid-out position.
		Animation outtoDown = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT,	0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
		outtoDown.setDuration(ANIMATION_DURATION);
		outtoDown.setInterpolator(new AccelerateInterpolator());
		return outtoDown;
	}
	
	/**
	 * Create a simple animation which slides at the the up-to-down direction.
	 * 
	 * <p>
	 * 
	 * @return The slide-in-from-down animation.
	 */
	public static Animation createSlideInFromDown() {
		// Y starts at -1.0, one parent height above, and moves down into place.
		Animation inFromDown = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT,	0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromDown.setDuration(ANIMATION_DURATION);
		inFromDown.setInterpolator(new AccelerateInterpolator());
		return inFromDown;
	}
	
	/**
	 * Create a simple animation which slides to the the up-to-down direction.
	 * 
	 * <p>
	 * 
	 * @return The slide-out-to-up animation.
	 */
	public static Animation createSlideOutToUp() {
		// Y goes from 0 to 1.0, so the view moves downward by one parent height.
		Animation outtoUp = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT,	0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
		outtoUp.setDuration(ANIMATION_DURATION);
		outtoUp.setInterpolator(new AccelerateInterpolator());
		return outtoUp;
	}

	/**
	 * Shared path for the resource-based factories. AnimationUtils inflates the XML animation for
	 * the id and throws Resources.NotFoundException if the id is unknown. The start time is then
	 * set to the current uptime clock value.
	 */
	private static Animation loadAnimation(Context context, int id, final Runnable callback) {
		Animation animation = AnimationUtils.loadAnimation(context, id);
		animation.setStartTime(SystemClock.uptimeMillis());
		if (callback != null) {
			// An animation holds a single listener, so a caller who later sets its own listener on
			// the returned animation replaces this callback. With a null callback no listener is
			// set at all.
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The callback runs when the animation ends; start and repeat events are
					// ignored.
					callback.run();
				}
				
			});
		}
		return animation;
	}
	
	/**
	 * The anim resource is resolved by type and name through ResourceHelper. Each one-argument
	 * overload below passes a null callback.
	 */
	public static Animation slideInFromTop(Context context, Runnable callback) {
		return loadAnimation(context, ResourceHelper.getResourceId(context, "anim", 
				"slide_in_top"), callback);
	}
	
	public static Animation slideInFromTop(Context context) {
		return slideInFromTop(context, null);
	}

	public static Animation slideOutToTop(Context context, Runnable callback) {
		return loadAnimation(context, ResourceHelper.getResourceId(context, "anim", 
				"slide_out_top"), callback);
	}
	
	public static Animation slideOutToTop(Context context) {
		return slideOutToTop(context, null);
	}
	
	public static Animation slideInFromBottom(Context context, Runnable callback) {
		return loadAnimation(context, ResourceHelper.getResourceId(context, "anim", 
				"slide_in_bottom"), callback);
	}
	
	public static Animation slideInFromBottom(Context context) {
		return slideInFromBottom(context, null);
	}

	public static Animation slideOutToBottom(Context context, Runnable callback) {
		return loadAnimation(context, ResourceHelper.getResourceId(context, "anim", 
				"slide_out_bottom"), callback);
	}
	
	public static Animation slideOutToBottom(Context context) {
		return slideOutToBottom(context, null);
	}

	public static Animation slideInFromLeftEdge(Context context, Runnable callback) {
		return loadAnimation(context, ResourceHelper.getResourceId(context, "anim", 
				"slide_in_left"), callback);
	}
	
	public static Animation slideInFromLeftEdge(Context context) {
		return slideInFromLeftEdge(context, null);
	}
	
	public static Animation slideOutToLeftEdge(Context context, Runnable callback) {
		return loadAnimation(context, ResourceHelper.getResourceId(context, "anim", 
				"slide_out_left"), callback);
	}
	
	public static Animation slideOutToLeftEdge(Context context) {
		return slideOutToLeftEdge(context, null);
	}
	
	public static Animation slideInFromRightEdge(Context context, Runnable callback) {
		return loadAnimation(context, ResourceHelper.getResourceId(context, "anim", 
				"slide_in_right"), callback);
	}
	
	public static Animation slideInFromRightEdge(Context context) {
		return slideInFromRightEdge(context, null);
	}
	
	public static Animation slideOutToRightEdge(Context context, Runnable callback) {
		return loadAnimation(context, ResourceHelper.getResourceId(context, "anim",
				"slide_out_right"), callback);
	}
	
	public static Animation slideOutToRightEdge(Context context) {
		return slideOutToRightEdge(context, null);
	}
	
	public static Animation rotateIn(Context context, Runnable callback) {
		return loadAnimation(context, ResourceHelper.getResourceId(context, "anim",
				"rotate"), callback);
	}

	public static Animation rotateIn(Context context) {
		return rotateIn(context, null);
	}

	/**
	 * Offsets are fractions of the animated view's own size (RELATIVE_TO_SELF), not the parent's,
	 * so fromValueX -1 on a 300-px-wide view starts it 300 px to the left. No interpolator is set
	 * here, unlike the parent-relative factories above.
	 */
	public static Animation createTranslateAnimation(float fromValueX,
			float toValueX, float fromeValueY, float toValueY) {
		Animation moveAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				fromValueX, Animation.RELATIVE_TO_SELF, toValueX,
				Animation.RELATIVE_TO_SELF, fromeValueY, Animation.RELATIVE_TO_SELF, toValueY);
		moveAnimation.setDuration(800L);
		return moveAnimation;
	}

	/**
	 * Moves the view down by its own height, from offset 0 to 1, so it ends below its laid-out
	 * position.
	 */
	public static Animation slideInFromTop() {
		return createTranslateAnimation(0, 0, 0, 1);
	}
	
	/**
	 * Starts one own height above (-1) and slides down into place; slideInFromTopEdge builds the
	 * same values.
	 */
	public static Animation slideInFromAbove() {
		return createTranslateAnimation(0, 0, -1, 0);
	}
	
	/**
	 * Moves up by one own height and ends above its position.
	 */
	public static Animation slideOutToTop() {
		return createTranslateAnimation(0, 0, 0, -1);
	}

	public static Animation slideInFromTopEdge() {
		return createTranslateAnimation(0, 0, -1, 0);
	}
	
	/**
	 * Enters from one own width to the left.
	 */
	public static Animation slideInFromLeft() {
		return createTranslateAnimation(-1, 0, 0, 0);
	}

	/**
	 * Enters from one own width to the right.
	 */
	public static Animation slideInFromRight() {
		return createTranslateAnimation(1, 0, 0, 0);
	}

	/**
	 * Ends one own width to the left.
	 */
	public static Animation slideOutToLeft() {
		return createTranslateAnimation(0, -1, 0, 0);
	}

	/**
	 * Ends one own width to the right.
	 */
	public static Animation slideOutToRight() {
		return createTranslateAnimation(0, 1, 0, 0);
	}
}
