/*
 * Activity whose only content is a frame holding one fragment, which is built by class name from
 * the launching intent.
 */
package com.elnoren.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

/**
 * Hosts the fragment whose class name is in the "fragment" extra (see startFragment); the
 * intent's extras become the fragment's arguments.
 */
public class FragmentContainerActivity extends DefaultFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		// A fixed id lets the fragment manager find the container again after recreation; it is
		// derived from android.R.id.content.
		container.setId(android.R.id.content + 1);
		setContentView(container);
		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would create a duplicate.
		if (savedInstanceState == null) {
			Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"),
					getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
		}
	}
}
