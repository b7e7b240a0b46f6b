/*
 * Closes activities with paired enter and exit animations and plays view animations loaded from
 * resources. Each finish method calls finish first and then overridePendingTransition, with both
 * animation ids looked up by name at runtime through ResourceHelper.getResourceId.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elnoren.core.ResourceHelper;

public class ActivityAnimations {

	/**
	 * The first id animates the activity being returned to and the second the one leaving; Android
	 * applies the pair only when the call comes right after finish.
	 */
	public static void finishSlideOutRight(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(ResourceHelper.getResourceId(activity, "anim", "scale_in_left"),
				ResourceHelper.getResourceId(activity, "anim", "slide_out_right"));
	}
	
	public static void finishSlideOutBottom(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(ResourceHelper.getResourceId(activity, "anim", "hold"),
				ResourceHelper.getResourceId(activity, "anim", "slide_out_bottom"));
	}
	
	public static void finishFadeOut(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(ResourceHelper.getResourceId(activity, "anim", "hold"),
				ResourceHelper.getResourceId(activity, "anim", "alpha_in"));
	}
	
	/**
	 * The listener's callbacks do nothing, so the view keeps its visibility when the animation
	 * ends.
	 */
	public static void playAnimation(View view, int animId) {
		Animation animation =  AnimationUtils.loadAnimation(view.getContext(), 
				animId);
		animation.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}
	
	/**
	 * Like playAnimation, but the view is set to GONE when the animation ends, so it stops taking
	 * layout space; view is final so the anonymous listener can reach it.
	 */
	public static void playAnimationHideOnEnd(final View view, int animId) {
		Animation animation =  AnimationUtils.loadAnimation(view.getContext(), 
				animId);
		animation.setAnimationListener(new SimpleAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(animation);
	}
	
}
