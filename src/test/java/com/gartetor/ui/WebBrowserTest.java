package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlevex.lib.sdk.TestReaderApplication;
import com.elnoren.core.ResourceHelper;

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
	public void loadsThePageFollowsLinksAndStepsBackBeforeClosing() {
		String url = "http://127.0.0.1:8089/notice.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowser.class)
				.putExtra("url", url).putExtra("title", "Notice");
		ActivityController<WebBrowser> controller = Robolectric.buildActivity(WebBrowser.class, intent).setup();
		WebBrowser browser = controller.get();

		assertEquals("Notice", ((TextView) browser.findViewById(ResourceHelper.getId(browser, "tvTitle"))).getText().toString());
		WebView webView = (WebView) browser.findViewById(ResourceHelper.getId(browser, "webview"));
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(url, shadow.getLastLoadedUrl());

		View wait = browser.findViewById(ResourceHelper.getId(browser, "pbWebClientWait"));
		shadow.getWebViewClient().onPageStarted(webView, url, null);
		assertEquals(View.VISIBLE, wait.getVisibility());
		shadow.getWebViewClient().onPageFinished(webView, url);
		assertEquals(View.GONE, wait.getVisibility());

		String link = "http://127.0.0.1:8089/detail.html";
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link));
		assertEquals(link, shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(url);
		shadow.pushEntryToHistory(link);
		browser.onBackPressed();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(browser.isFinishing());
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
	}
}
