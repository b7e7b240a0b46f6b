/*
 * Hosts child activities inside one window and animates between them. showNext and showPrevious
 * start the activity keyed by uniqueId through the local activity manager, take its decor view and
 * hand it to the GLViewSwitcher, which runs the transition. The switcher is looked up in onCreate
 * and follows the group's pause and resume, so these calls need onCreate to have run first.
 * Subclasses may swap the layout and hook the moments around each start.
 */
package com.elnoren.core.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.elnoren.core.DefaultActivityGroup;
import com.elnoren.core.ResourceHelper;

public class HostActivityGroup extends DefaultActivityGroup {
	private GLViewSwitcher viewSwitcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		viewSwitcher = (GLViewSwitcher) view(ResourceHelper.getResourceId(this, "id", "glView"));
	}

	protected int getLayoutId() {
		return ResourceHelper.getResourceId(this, "layout", "tab_host_activity");
	}

	public boolean showNext(String uniqueId, Intent intent) {
		return showNext(uniqueId, intent, null);
	}

	public boolean showNext(String uniqueId, Intent intent, GLViewSwitcher.ViewSwitchConfig configer) {
		View parentView = startTabActivity(uniqueId, intent);
		return viewSwitcher.showNext(parentView, configer);
	}

	public boolean showPrevious(String uniqueId, Intent intent) {
		return showPrevious(uniqueId, intent, null);
	}

	public boolean showPrevious(String uniqueId, Intent intent, GLViewSwitcher.ViewSwitchConfig configer) {
		View parentView = startTabActivity(uniqueId, intent);
		return viewSwitcher.showPrevious(parentView, configer);
	}

	/**
	 * The hooks run immediately before and after the start call. A null config from the
	 * two-argument overloads goes straight to the switcher.
	 */
	private View startTabActivity(String uniqueId, Intent intent) {
		onBeforeStart();
		Window window = getLocalActivityManager().startActivity(uniqueId, intent);
		onAfterStart();
		return window.getDecorView();
	}

	protected void onBeforeStart() {
	}

	protected void onAfterStart() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		viewSwitcher.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		viewSwitcher.onResume();
	}

}
