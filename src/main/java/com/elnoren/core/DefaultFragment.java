/*
 * Fragment base whose helpers all work through the host activity: view lookup, fragment launching
 * and ResourceHelper id lookups, so each needs the fragment to be attached. It also gives
 * subclasses back-navigation hooks and a finishing check.
 */
package com.elnoren.core;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.elnoren.core.util.ViewUtils;

import roboguice.fragment.RoboFragment;

public class DefaultFragment extends RoboFragment {

	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		// Searches the host activity's whole view tree, not only this fragment's view, so a
		// matching id outside the fragment can be returned.
		return ViewUtils.findView(getActivity(), id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T view(View contentView, int id) {
		return ViewUtils.findChildView(contentView, id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		return (T) view(id);
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onBackPressed() {
	}

	public boolean canGoBack() {
		return false;
	}

	public boolean isFinishing() {
		// Counts as finishing when there is no host activity, when the host is finishing, or once
		// detached.
		return getActivity() == null || getActivity().isFinishing()
				|| isDetached();
	}

	public void startFragment(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			throw new IllegalArgumentException(
					"intent must has a ComponentName with class is instance of Fragment");
		}
		// Same rerouting as the activities: the target becomes FragmentContainerActivity in the
		// component's package, the fragment class name goes in the "fragment" extra, and the host
		// activity starts it.
		intent.setClassName(component.getPackageName(),
				FragmentContainerActivity.class.getName());
		intent.putExtra("fragment", component.getClassName());
		getActivity().startActivity(intent);
	}

	public int getId(String resource) {
		return ResourceHelper.getId(getActivity(), resource);
	}

	public int getStringId(String resource) {
		return ResourceHelper.getStringId(getActivity(), resource);
	}

	public int getLayoutId(String resource) {
		return ResourceHelper.getLayoutId(getActivity(), resource);
	}

	public int getDrawableId(String resource) {
		return ResourceHelper.getDrawableId(getActivity(), resource);
	}

	public int getAnimId(String resource) {
		return ResourceHelper.getAnimId(getActivity(), resource);
	}

	public int getColorId(String resource) {
		return ResourceHelper.getColorId(getActivity(), resource);
	}

	public int getDimenId(String resource) {
		return ResourceHelper.getDimenId(getActivity(), resource);
	}

}
