/*
 * Lists resources by putting a BookListFragment, built from the intent's category and keyword,
 * into its container once the certification check passes. Only the resource type "book" gets a
 * fragment; any other or missing type leaves the container empty. Back presses go first to the
 * fragment, which may consume them.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.elnoren.core.ResourceHelper;
import com.gartetor.certification.CertificationManager;
import com.gartetor.scholarship.document.CateInfo;

public class ResourceListActivity extends FragmentActivity {

	private BookListFragment bookFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (!CertificationManager.isCertified(this, 1)) {
            Toast.makeText(this, getString(ResourceHelper.getStringResId(this, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setContentView(ResourceHelper.getLayoutResId(this, "activity_resource_list"));

            Intent data = getIntent();
            String resourceType = data.getStringExtra("resourceType");
            CateInfo category = (CateInfo) data.getParcelableExtra("category");
            String keyword = data.getStringExtra("keyword");

            FragmentManager fm = getSupportFragmentManager();
            // Comparing from the literal keeps a missing resourceType extra from causing a null
            // pointer; a null type simply adds no fragment.
            if ("book".equals(resourceType)) {
                bookFragment = BookListFragment.newInstance(category, keyword);

                fm.beginTransaction().replace(ResourceHelper.getIdResId(this, "container"), bookFragment).commit();
            }
        }
	}

	@Override
	public void onBackPressed() {
		// Default back handling runs when no book fragment exists, or when the fragment reports
		// that it did not consume the press.
		if (bookFragment == null || !bookFragment.consumeBack()) {
			super.onBackPressed();
		}
	}
}
