/*
 * Activity group base that forwards back presses to the current embedded activity, reapplies a
 * stored screen brightness on start, lets subclasses stop a child's finish from closing the group,
 * and offers typed view lookup plus ResourceHelper id lookups.
 */
package com.elnoren.core;

import android.app.Activity;
import android.view.View;

import com.elnoren.core.util.ScreenBrightness;
import com.elnoren.core.util.ScreenUtils;
import com.elnoren.core.util.ViewUtils;

import roboguice.activity.RoboActivityGroup;

public class DefaultActivityGroup extends RoboActivityGroup {

	@Override
	public void onBackPressed() {
		// With no current child the back press is swallowed and the group stays open.
		Activity activity = getLocalActivityManager().getCurrentActivity();
		if (activity != null) {
			activity.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		float brightness = ScreenBrightness.getBrightness(this);
		if (brightness >= 0) {
			ScreenUtils.setBrightness(this, brightness);
		}
	}

	@Override
	public void finishFromChild(Activity child) {
		// When a subclass returns false, a finishing child leaves the group running.
		if (allowFinishFromChild()) {
			super.finishFromChild(child);
		}
	}

	/**
	 * Default true keeps the superclass behaviour of finishing the group with its child.
	 */
	protected boolean allowFinishFromChild() {
		return true;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		return ViewUtils.findView(this, id);
	}

	public int getId(String resource) {
		return ResourceHelper.getId(this, resource);
	}

	public int getStringId(String resource) {
		return ResourceHelper.getStringId(this, resource);
	}

	public int getLayoutId(String resource) {
		return ResourceHelper.getLayoutId(this, resource);
	}

	public int getDrawableId(String resource) {
		return ResourceHelper.getDrawableId(this, resource);
	}

	public int getAnimId(String resource) {
		return ResourceHelper.getAnimId(this, resource);
	}

	public int getColorId(String resource) {
		return ResourceHelper.getColorId(this, resource);
	}

	public int getDimenId(String resource) {
		return ResourceHelper.getDimenId(this, resource);
	}
}
