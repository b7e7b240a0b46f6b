/*
 * Shows book details by hosting a BookDetailsFragment, but only after a certification check
 * through CertificationManager passes. The fragment's arguments come either ready-made from the
 * intent's "args" bundle or are built from a "data" string extra, which is decrypted and parsed as
 * JSON into a SearchResultInfo. When no arguments can be obtained, no fragment is added and the
 * activity shows only its layout. Back presses go to the fragment when one exists.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elnoren.core.DefaultFragmentActivity;
import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.StringUtils2;
import com.gartetor.certification.CertificationManager;
import com.gartetor.document.SearchResultInfo;

import org.json.JSONObject;


public class BookDetailsActivity extends DefaultFragmentActivity {

	private BookDetailsFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // If the certification check fails, a toast is shown and the activity finishes before any
        // layout is set, so the fragment field stays null.
        if (!CertificationManager.isCertified(this, 1)) {
            Toast.makeText(this, getString(ResourceHelper.getStringResId(this, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setContentView(ResourceHelper.getLayoutResId(this, "activity_book_details"));

            Intent intent = getIntent();
            Bundle args;
            Bundle intentBundle = intent.getBundleExtra("args");
            // A supplied "args" bundle takes precedence; the "data" string is read only when that
            // bundle is absent.
            if (intentBundle == null) {
                String data = intent.getStringExtra("data");
                if(StringUtils2.isEmpty(data))
                {
                    args = null;
                }
                else
                {
                    args = parseData(data);
                }
            } else {
                args = intentBundle;
            }

            // Null args means there was no bundle and the data was empty or unparsable; then no
            // fragment is added, fragment stays null and onBackPressed falls back to the default
            // handling.
            if (args != null) {
                fragment = BookDetailsFragment.newInstance(args);
                getSupportFragmentManager().beginTransaction()
                        .replace(ResourceHelper.getIdResId(this, "container"), fragment).commit();
            }
        }
	}

    /**
     * Decrypts the string, reads each field by its JSON key, and packs the results as type 0, a
     * parcelable "resultInfo" and the "d" string. A missing JSON key becomes an empty string
     * through optString rather than failing. Any exception from decryption or JSON parsing is
     * caught, and the method returns null.
     */
    private Bundle parseData(String data) {
        Bundle args = null;
        if(!StringUtils2.isEmpty(data))
        {
            try {
                String argsStr = CertificationManager.decrypt(data);
                JSONObject joArgs = new JSONObject(argsStr);
                SearchResultInfo resultInfo = new SearchResultInfo();
                resultInfo.setTitle(joArgs.optString("title"));
                resultInfo.setAuthor(joArgs.optString("author"));
                resultInfo.setIsbn(joArgs.optString("isbn"));
                resultInfo.setCoverUrl(joArgs.optString("cover"));
                resultInfo.setSsnum(joArgs.optString("ssnum"));
                resultInfo.setDxid(joArgs.optString("dxid"));
                String d = joArgs.optString("d");

                args = new Bundle();
                args.putInt("type", 0);
                args.putParcelable("resultInfo", resultInfo);
                args.putString("d", d);

            } catch (Exception e) {
                // unparsable data leaves args null
            }
        }

        return args;
    }

	@Override
	public void onBackPressed() {
		// Back is handed entirely to the fragment; when there is no fragment, the default back
		// handling closes the activity.
		if(fragment != null) {
			fragment.onFinish();
		} else {
			super.onBackPressed();
		}
	}
}
