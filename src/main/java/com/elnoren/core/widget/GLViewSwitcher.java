package com.elnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.elnoren.core.ResourceHelper;

/**
 * Shows one child screen at a time; the next one slides in from the right, the previous one
 * from the left, unless a ViewSwitchConfig gives other animations.
 */
public class GLViewSwitcher extends FrameLayout {

	public static class ViewSwitchConfig {
		public int inAnimation;
		public int outAnimation;

		public ViewSwitchConfig(int inAnimation, int outAnimation) {
			this.inAnimation = inAnimation;
			this.outAnimation = outAnimation;
		}
	}

	private View current;
	private boolean paused;

	public GLViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean showNext(View view, ViewSwitchConfig config) {
		return show(view, config != null ? config : new ViewSwitchConfig(
				ResourceHelper.getAnimId(getContext(), "slide_in_right"), ResourceHelper.getAnimId(getContext(), "slide_out_left")));
	}

	public boolean showPrevious(View view, ViewSwitchConfig config) {
		return show(view, config != null ? config : new ViewSwitchConfig(
				ResourceHelper.getAnimId(getContext(), "slide_in_left"), ResourceHelper.getAnimId(getContext(), "slide_out_right")));
	}

	private boolean show(View view, ViewSwitchConfig config) {
		if (view == current) {
			return false;
		}
		View old = current;
		current = view;
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (!paused) {
			if (config.inAnimation != 0) {
				view.startAnimation(AnimationUtils.loadAnimation(getContext(), config.inAnimation));
			}
			if (old != null && config.outAnimation != 0) {
				old.startAnimation(AnimationUtils.loadAnimation(getContext(), config.outAnimation));
			}
		}
		if (old != null) {
			removeView(old);
		}
		return true;
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}
}
