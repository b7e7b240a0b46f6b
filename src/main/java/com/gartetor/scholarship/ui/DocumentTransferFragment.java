/*
 * Collects an e-mail address and a page range, checks them on the main thread, then sends the
 * delivery request on a worker thread. The request URL is the "transferUrl" argument when it is
 * non-empty. Otherwise it is built from DOCUMENT_TRANSMIT_URL with "ssId" and "d". The JSON reply
 * is read on the worker thread and shown back on the main thread through a Handler. On state 0 the
 * host activity is finished with RESULT_OK, and "transferUrl" is returned in the result Intent.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.StringUtils2;
import com.gartetor.scholarship.ScholarshipManager;
import com.gartetor.scholarship.ScholarshipUrls;

import java.net.URLEncoder;

import org.json.JSONObject;

import unnamed.HttpHelper;

/**
 * Document delivery form: the reader gives an e-mail address and a page range, and the pages are
 * requested from the delivery service (the "transferUrl" argument, else DOCUMENT_TRANSMIT_URL
 * for the book "ssId"/"d"). The answer carries "state" (0 = accepted) and "msg".
 */
public class DocumentTransferFragment extends Fragment {
	private EditText etEmail;
	private EditText etStartPage;
	private EditText etEndPage;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static DocumentTransferFragment newInstance(Bundle args) {
		DocumentTransferFragment fragment = new DocumentTransferFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity a = getActivity();
		View view = inflater.inflate(ResourceHelper.getLayoutResId(a, "fragment_document_transfer"), container, false);
		etEmail = (EditText) view.findViewById(ResourceHelper.getIdResId(a, "etEmail"));
		etStartPage = (EditText) view.findViewById(ResourceHelper.getIdResId(a, "etStartPage"));
		etEndPage = (EditText) view.findViewById(ResourceHelper.getIdResId(a, "etEndPage"));
		// The address stored in ScholarshipManager, if any, is filled in so the reader need not
		// type it.
		String email = ScholarshipManager.getInstance().getEmail();
		if (email != null) {
			etEmail.setText(email);
		}
		// The page count is optional. When present, the hint shows the full range; for example 120
		// gives "1-120".
		String pageNum = getArguments().getString("pageNum");
		if (!StringUtils2.isEmpty(pageNum)) {
			((TextView) view.findViewById(ResourceHelper.getIdResId(a, "tvTransferHint"))).setText("1-" + pageNum);
		}
		view.findViewById(ResourceHelper.getIdResId(a, "btnSubmit")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return view;
	}

	private void submit() {
		final Activity a = getActivity();
		String email = etEmail.getText().toString().trim();
		// Tested before the pattern so that a blank field gets its own message.
		if (email.length() == 0) {
			Toast.makeText(a, ResourceHelper.getStringResId(a, "email_cannot_be_null"), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			Toast.makeText(a, ResourceHelper.getStringResId(a, "please_input_your_email_correctly"), Toast.LENGTH_SHORT).show();
			return;
		}
		int start = StringUtils2.toInt(etStartPage.getText().toString());
		int end = StringUtils2.toInt(etEndPage.getText().toString());
		int pages = StringUtils2.toInt(getArguments().getString("pageNum"));
		// With pages 120: 1-120 passes, 5-3 fails (end < start) and 100-130 fails (end > pages).
		// When pages is 0 or less, only start >= 1 and end >= start are checked.
		if (start < 1 || end < start || (pages > 0 && end > pages)) {
			Toast.makeText(a, ResourceHelper.getStringResId(a, "note_page_range_error"), Toast.LENGTH_SHORT).show();
			return;
		}
		final String transferUrl = getArguments().getString("transferUrl");
		// A non-empty transferUrl is used as the base unchanged; only the fallback gets ssid and d
		// appended.
		String base = !StringUtils2.isEmpty(transferUrl) ? transferUrl : ScholarshipUrls.DOCUMENT_TRANSMIT_URL
				+ "&ssid=" + getArguments().getString("ssId") + "&d=" + getArguments().getString("d");
		final String url;
		try {
			// Only the e-mail is encoded; start and end are ints and need no encoding.
			url = base + "&email=" + URLEncoder.encode(email, "UTF-8") + "&start=" + start + "&end=" + end;
		} catch (java.io.UnsupportedEncodingException e) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				String result = HttpHelper.fetchString(url);
				// Defaults to 1, so no reply, bad JSON or a missing "state" all count as not
				// accepted.
				int state = 1;
				String msg = null;
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						state = json.optInt("state", 1);
						// optString returns "" for a missing key, which the empty check below
						// turns into the generic error toast.
						msg = json.optString("msg");
					} catch (Exception e) {
					}
				}
				final int s = state;
				final String m = msg;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The request may finish after the fragment has left its activity; then
						// nothing is shown.
						if (getActivity() == null) {
							return;
						}
						if (!StringUtils2.isEmpty(m)) {
							Toast.makeText(a, m, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(a, ResourceHelper.getStringResId(a, "error"), Toast.LENGTH_SHORT).show();
						}
						// Only state 0 closes the screen. Any other state leaves the form open so
						// the reader can retry.
						if (s == 0) {
							Intent data = new Intent();
							// Holds the argument value, which is null when the fallback URL was
							// used.
							data.putExtra("transferUrl", transferUrl);
							a.setResult(Activity.RESULT_OK, data);
							a.finish();
						}
					}
				});
			}
		}.start();
	}
}
