/*
 * Inflates the "web_client" layout into the activity's "webviewer" container and drives its
 * WebView. The WebViewClient shows the wait indicator when a page starts and hides it when the
 * page finishes or fails. Each event is forwarded to the callback when one is set. The callback
 * can be set after construction; until then navigation and SSL errors fall back to the defaults
 * below. destroy ends the WebView, so no other method may be called afterwards.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnoren.core.ResourceHelper;

/**
 * The web view of a screen: inflates layout "web_client" (a WebView "webview" and a wait
 * indicator "pbWebClientWait") into the screen's "webviewer" container and reports page events to
 * its callback.
 */
public class WebClient {
	private WebView webView;
	private View waitView;
	private WebClientCallback callback;

	public WebClient(Activity activity) {
		ViewGroup container = (ViewGroup) activity.findViewById(ResourceHelper.getId(activity, "webviewer"));
		// With attachToRoot true, inflate returns the container itself, so the lookups below
		// search the whole container.
		View content = activity.getLayoutInflater().inflate(ResourceHelper.getLayoutId(activity, "web_client"),
				container, true);
		webView = (WebView) content.findViewById(ResourceHelper.getId(activity, "webview"));
		waitView = content.findViewById(ResourceHelper.getId(activity, "pbWebClientWait"));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When a callback is set, every navigation is handed to it and the WebView does
				// not load the URL itself. Without one, the WebView loads it.
				if (callback != null) {
					callback.shouldOverrideUrlLoading(view, url);
					return true;
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				waitView.setVisibility(View.VISIBLE);
				if (callback != null) {
					callback.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				waitView.setVisibility(View.GONE);
				if (callback != null) {
					callback.onPageFinished(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				waitView.setVisibility(View.GONE);
				if (callback != null) {
					callback.onReceivedError(view, errorCode, description, failingUrl);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// With no callback, a page with an SSL error is never loaded.
				if (callback != null) {
					callback.onReceivedSslError(view, handler, error);
				} else {
					handler.cancel();
				}
			}
		});
	}

	public void setCallback(WebClientCallback callback) {
		this.callback = callback;
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	public void destroy() {
		webView.destroy();
	}
}
