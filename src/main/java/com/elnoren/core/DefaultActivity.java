/*
 * Base activity that adds typed view lookup and inflation, keeps itself in the application's
 * activity set from creation to destruction, reports lifecycle steps to the shared foreground
 * tracker, reapplies a stored screen brightness on each start and plays transitions chosen by an
 * "animType" intent extra. startFragment reroutes an intent naming a fragment class to
 * FragmentContainerActivity, and the name-to-id getters delegate to ResourceHelper with this
 * activity as context.
 */
package com.elnoren.core;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.core.util.AppForegroundTracker;
import com.elnoren.core.util.AppInit;
import com.elnoren.core.util.ScreenBrightness;
import com.elnoren.core.util.ScreenUtils;
import com.elnoren.core.util.ViewUtils;
import com.google.inject.Inject;

import roboguice.activity.RoboActivity;

public class DefaultActivity extends RoboActivity {

	/**
	 * Filled by RoboGuice injection during super.onCreate, so create() must not run before that.
	 */
	@Inject
	private LayoutInflater layoutInflater;
	/**
	 * Shared tracker fetched in onCreate; onStart and onStop call it, so they rely on onCreate
	 * having run first.
	 */
	private AppForegroundTracker appRunningInBackground;

	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		return ViewUtils.findView(this, id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T view(View contentView, int id) {
		return ViewUtils.findChildView(contentView, id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T create(int layoutResId) {
		// With a null parent, the root's layout_* attributes are not resolved against any
		// container; the caller attaches the view and supplies its layout params.
		return (T) layoutInflater.inflate(layoutResId, null, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so app initialisation comes ahead of the superclass setup,
		// injection included.
		AppInit.init();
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
		appRunningInBackground.activityStarted();
		float brightness = ScreenBrightness.getBrightness(this);
		// A negative value skips the call and leaves the window's brightness as it is.
		if (brightness >= 0) {
			ScreenUtils.setBrightness(this, brightness);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		appRunningInBackground.activityStopped();
	}

	@Override
	public void finish() {
		super.finish();
		// Read from the intent that opened this activity, giving -1 when absent; a null pair keeps
		// the default exit transition.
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
		// Keeps the component's package but swaps the class; a component naming com.a.ListFragment
		// launches the container with extra "fragment" = "com.a.ListFragment".
		intent.setClassName(component.getPackageName(),
				FragmentContainerActivity.class.getName());
		intent.putExtra("fragment", component.getClassName());
		startActivity(intent);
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
