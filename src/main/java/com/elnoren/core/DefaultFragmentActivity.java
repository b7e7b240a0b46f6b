/*
 * Fragment-hosting activity base with the same lifecycle duties as the plain base activity:
 * keeping itself in the application's activity set, reporting to the foreground tracker,
 * reapplying stored brightness and playing "animType" transitions. It also hands every activity
 * result to all fragments held by the support fragment manager, and reroutes fragment intents to
 * FragmentContainerActivity.
 */
package com.elnoren.core;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.core.util.AppForegroundTracker;
import com.elnoren.core.util.ScreenBrightness;
import com.elnoren.core.util.ScreenUtils;

import java.util.List;

import roboguice.activity.RoboFragmentActivity;

public class DefaultFragmentActivity extends RoboFragmentActivity {

	/**
	 * Set in onCreate; onStart and onStop call it, so the tracker must exist before either runs.
	 */
	private AppForegroundTracker appRunningInBackground = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((DroidApplication) getApplication()).addActivity(this);
		appRunningInBackground = AppForegroundTracker
				.getInstance(getApplicationContext());
		appRunningInBackground.activityCreated();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((DroidApplication) getApplication()).removeActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		float brightness = ScreenBrightness.getBrightness(this);
		if (brightness >= 0) {
			ScreenUtils.setBrightness(this, brightness);
		}
		// Reported after brightness is applied, where the plain base activity reports first.
		appRunningInBackground.activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		appRunningInBackground.activityStopped();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getFragments may return null and its list can hold null slots, hence both checks; every
		// non-null fragment sees the result, including ones that did not start the request.
		final List<Fragment> fragemts = getSupportFragmentManager()
				.getFragments();
		if (fragemts != null)
			for (Fragment fragment : fragemts)
				if (fragment != null)
					fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// An absent extra gives -1; a null pair keeps the default exit transition.
		int animType = getIntent().getIntExtra("animType", -1);
		AnimTransitions.AnimPair animPair = AnimTransitions.getFinishAnim(this, animType);
		if (animPair != null) {
			overridePendingTransition(animPair.enterAnim, animPair.exitAnim);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// The animation comes from the outgoing intent and is applied right after the start call,
		// as overridePendingTransition requires.
		int animType = intent.getIntExtra("animType", -1);
		AnimTransitions.AnimPair animPair = AnimTransitions.getStartAnim(this, animType);
		if (animPair != null) {
			overridePendingTransition(animPair.enterAnim, animPair.exitAnim);
		}
	}

	public void startFragment(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			throw new IllegalArgumentException(
					"intent must has a ComponentName with class is instance of Fragment");
		}
		// Throws above when no component is set; otherwise the target becomes the container
		// activity and the fragment class travels in the "fragment" extra.
		intent.setClassName(component.getPackageName(),
				FragmentContainerActivity.class.getName());
		intent.putExtra("fragment", component.getClassName());
		startActivity(intent);
	}

	public int getId(String resource) {
		return ResourceHelper.getId(this, resource);
	}

	public int getLayoutId(String resource) {
		return ResourceHelper.getLayoutId(this, resource);
	}

	public int getStringId(String resource) {
		return ResourceHelper.getStringId(this, resource);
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
