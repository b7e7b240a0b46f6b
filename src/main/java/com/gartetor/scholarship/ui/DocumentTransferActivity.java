/*
 * Hosts a DocumentTransferFragment behind the same certification check as the other screens. It
 * copies five string extras (pageNum, transferUrl, detailUrl, ssId and d) from the launching
 * intent into the fragment's arguments. It also keeps an InputMethodManager so that finish can
 * hide the soft keyboard before the activity closes.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elnoren.core.DefaultFragmentActivity;
import com.elnoren.core.ResourceHelper;
import com.gartetor.certification.CertificationManager;

public class DocumentTransferActivity extends DefaultFragmentActivity {

	private DocumentTransferFragment mFragment;
	private InputMethodManager imm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (!CertificationManager.isCertified(this, 1)) {
            Toast.makeText(this, getString(ResourceHelper.getStringResId(this, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setContentView(ResourceHelper.getLayoutResId(this, "activity_document_transfer"));

            // imm is set only on the certified path; when the check fails it stays null, and
            // finish checks for that.
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            Intent data = getIntent();
            // Extras are copied without checks, so an absent extra goes into the bundle as null
            // and the fragment has to cope with it.
            Bundle args = new Bundle();
            String pageNum = data.getStringExtra("pageNum");
            String transferUrl = data.getStringExtra("transferUrl");
            String detailUrl = data.getStringExtra("detailUrl");
            String ssId = data.getStringExtra("ssId");
            String d = data.getStringExtra("d");

            args.putString("pageNum", pageNum);
            args.putString("transferUrl", transferUrl);
            args.putString("detailUrl", detailUrl);
            args.putString("ssId", ssId);
            args.putString("d", d);

            mFragment = DocumentTransferFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(ResourceHelper.getIdResId(this, "container"), mFragment).commit();
        }
	}

	/**
	 * Hides the keyboard of whichever view holds focus before closing. The null checks cover
	 * finishing from the failed certification path and finishing with no focused view.
	 */
	@Override
	public void finish() {
		View focus = getCurrentFocus();
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.finish();
	}
}
