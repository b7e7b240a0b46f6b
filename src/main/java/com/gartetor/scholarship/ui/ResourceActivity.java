/*
 * After a certification check passes, sets the resource layout and places a new ResourceFragment,
 * built without arguments, into its container. If the check fails, it shows a toast and finishes
 * instead.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.elnoren.core.DefaultFragmentActivity;
import com.elnoren.core.ResourceHelper;
import com.gartetor.certification.CertificationManager;

public class ResourceActivity extends DefaultFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (!CertificationManager.isCertified(this, 1)) {
            Toast.makeText(this, getString(ResourceHelper.getStringResId(this, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setContentView(ResourceHelper.getLayoutResId(this, "activity_resource"));

            getSupportFragmentManager().beginTransaction()
                    .replace(ResourceHelper.getIdResId(this, "container"), new ResourceFragment()).commit();
        }
	}
}
