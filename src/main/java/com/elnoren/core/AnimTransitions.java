/*
 * Maps an animation type to a pair of anim resource ids, one pair for opening a screen and one for
 * closing it, looked up by name. For the bottom, top and fade types, opening animates only the
 * incoming screen and holds the old one still. Closing reverses the motion, so the leaving screen
 * goes back the way it came.
 */
package com.elnoren.core;

import android.content.Context;

/**
 * Opening and closing transitions chosen by the "animType" extra: 0 slides from the right,
 * 1 from the bottom, 2 from the top, 3 fades. Any other value keeps the system transition.
 */
public class AnimTransitions {
	public static final int ANIM_RIGHT = 0;
	public static final int ANIM_BOTTOM = 1;
	public static final int ANIM_TOP = 2;
	public static final int ANIM_FADE = 3;

	/**
	 * Enter and exit resource ids; either is 0 when its named anim is missing from the app.
	 */
	public static class AnimPair {
		public int enterAnim;
		public int exitAnim;

		public AnimPair(int enterAnim, int exitAnim) {
			this.enterAnim = enterAnim;
			this.exitAnim = exitAnim;
		}
	}

	public static AnimPair getStartAnim(Context context, int animType) {
		switch (animType) {
		case ANIM_RIGHT:
			// The new screen slides in from the right while the old one slides out to the left;
			// the closing pair mirrors this.
			return pair(context, "slide_in_right", "slide_out_left");
		case ANIM_BOTTOM:
			return pair(context, "slide_in_bottom", "hold");
		case ANIM_TOP:
			return pair(context, "slide_in_top", "hold");
		case ANIM_FADE:
			return pair(context, "alpha_in", "hold");
		default:
			// null tells the caller to keep the system transition.
			return null;
		}
	}

	public static AnimPair getFinishAnim(Context context, int animType) {
		switch (animType) {
		case ANIM_RIGHT:
			return pair(context, "slide_in_left", "slide_out_right");
		case ANIM_BOTTOM:
			return pair(context, "hold", "slide_out_bottom");
		case ANIM_TOP:
			return pair(context, "hold", "slide_out_top");
		case ANIM_FADE:
			return pair(context, "hold", "alpha_in");
		default:
			return null;
		}
	}

	private static AnimPair pair(Context context, String enter, String exit) {
		return new AnimPair(ResourceHelper.getAnimId(context, enter), ResourceHelper.getAnimId(context, exit));
	}
}
