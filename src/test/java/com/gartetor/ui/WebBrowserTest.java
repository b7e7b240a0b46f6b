package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.URL;
import java.util.Scanner;

import com.zenlevex.lib.sdk.TestReaderApplication;
import com.elnoren.core.ResourceHelper;

import fi.iki.elonen.NanoHTTPD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestReaderApplication.class)
public class WebBrowserTest {

	@Test
	public void loadsThePageFollowsLinksAndStepsBackBeforeClosing() throws Exception {
		// a local page server: the WebView is handed its URL, and that URL serves the page
		NanoHTTPD pages = new NanoHTTPD("127.0.0.1", 8089) {
			@Override
			public Response serve(IHTTPSession session) {
				// Echoes the requested path into the body, so the body shows which URL was
				// fetched.
				return newFixedLengthResponse("<html><body>Notice " + session.getUri() + "</body></html>");
			}
		};
		pages.start();
		// Stopped in finally, so a failing assert still frees port 8089 for later runs.
		try {
			browse();
		} finally {
			pages.stop();
		}
	}

	private void browse() throws Exception {
		String url = "http://127.0.0.1:8089/notice.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowser.class)
				.putExtra("url", url).putExtra("title", "Notice");
		ActivityController<WebBrowser> controller = Robolectric.buildActivity(WebBrowser.class, intent).setup();
		WebBrowser browser = controller.get();

		assertEquals("Notice", ((TextView) browser.findViewById(ResourceHelper.getId(browser, "tvTitle"))).getText().toString());
		WebView webView = (WebView) browser.findViewById(ResourceHelper.getId(browser, "webview"));
		ShadowWebView shadow = shadowOf(webView);
		// The shadow only records the loadUrl call and fetches nothing, so the page is fetched
		// separately below.
		assertEquals(url, shadow.getLastLoadedUrl());
		assertEquals("<html><body>Notice /notice.html</body></html>",
				new Scanner(new URL(shadow.getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next());

		View wait = browser.findViewById(ResourceHelper.getId(browser, "pbWebClientWait"));
		// Called by hand because the shadow WebView fires no page events of its own.
		shadow.getWebViewClient().onPageStarted(webView, url, null);
		assertEquals(View.VISIBLE, wait.getVisibility());
		shadow.getWebViewClient().onPageFinished(webView, url);
		assertEquals(View.GONE, wait.getVisibility());

		String link = "http://127.0.0.1:8089/detail.html";
		// true means the browser handled the link itself, here by loading it into the same
		// WebView.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link));
		assertEquals(link, shadow.getLastLoadedUrl());
		// Two history entries make canGoBack true for the first back press.
		shadow.pushEntryToHistory(url);
		shadow.pushEntryToHistory(link);
		browser.onBackPressed();
		// The first back goes back in the WebView, and the activity stays open.
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(browser.isFinishing());
		// With only one entry left, there is nothing to go back to, so this press closes the
		// screen.
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
	}
}
