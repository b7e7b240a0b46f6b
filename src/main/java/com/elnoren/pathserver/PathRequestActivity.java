/*
 * Shows a spinner while a worker thread fetches the book URL with username and uniqueid added,
 * then parses the JSON body into a PathResponse. The result is posted back to the main thread,
 * where deliver sets the activity result, notifies the caller's PathCallback on success, and
 * finishes.
 */
package com.elnoren.pathserver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.StringUtils2;
import com.elnoren.download.book.PathRequestRegistry;

import org.json.JSONObject;

import unnamed.HttpHelper;

/**
 * Asks the path server where a book's file is. The "bookProtocal" extra is the book's request
 * URL (it carries "ssid" and "usestyle"); the answer goes back as the result ("usestyle",
 * "response", "bookProtocal") and to the caller's PathCallback.
 */
public class PathRequestActivity extends Activity {
	/**
	 * Main-thread handler used only to hand the worker's result back to deliver.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
		final String protocol = getIntent().getStringExtra("bookProtocal");
		final String userName = getIntent().getStringExtra("userName");
		final String uniqueId = getIntent().getStringExtra("uniqueId");
		// Read from the original URL before username and uniqueid are added, and returned to the
		// caller with the result.
		final int usestyle = StringUtils2.toInt(Uri.parse(protocol).getQueryParameter("usestyle"));
		new Thread() {
			@Override
			public void run() {
				// For example ".../path?ssid=1&usestyle=2" becomes
				// ".../path?ssid=1&usestyle=2&username=u&uniqueid=x", with the values URL-encoded.
				String url = Uri.parse(protocol).buildUpon().appendQueryParameter("username", userName)
						.appendQueryParameter("uniqueid", uniqueId).build().toString();
				String body = HttpHelper.fetchString(url);
				PathResponse response = null;
				try {
					// A null body, bad JSON or any exception from parsing leaves response null,
					// which deliver treats as failure.
					response = body == null ? null : PathResponse.parse(new JSONObject(body));
				} catch (Exception e) {
				}
				final PathResponse answer = response;
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(protocol, usestyle, answer);
					}
				});
			}
		}.start();
	}

	private void deliver(String protocol, int usestyle, PathResponse response) {
		if (response == null) {
			Toast.makeText(this, ResourceHelper.getStringId(this, "lib_resource_details_page_loading_failed"),
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("usestyle", usestyle).putExtra("response", response)
					.putExtra("bookProtocal", protocol));
			// getCallingActivity is null unless this screen was started for a result, so the
			// PathCallback is only reached for such callers.
			ComponentName caller = getCallingActivity();
			PathCallback callback = caller == null ? null : PathRequestRegistry.get(caller.getClassName());
			if (callback != null) {
				// The array order, protocol then response, is the order PathCallback.handleMessage
				// unpacks.
				callback.obtainMessage(0, new Object[] { protocol, response }).sendToTarget();
			}
		}
		// Runs on both paths, so the caller gets either RESULT_CANCELED or RESULT_OK with the
		// extras.
		finish();
	}
}
