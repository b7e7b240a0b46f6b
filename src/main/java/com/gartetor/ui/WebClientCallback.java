/*
 * Page events WebClient forwards once a callback is set.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Page events a WebClient reports to its owner.
 */
public interface WebClientCallback {
	/**
	 * WebClient returns true whenever a callback exists, so the implementation must load the URL
	 * itself if it should be shown.
	 */
	void shouldOverrideUrlLoading(WebView webView, String url);

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onPageFinished(WebView view, String url);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	/**
	 * The implementation decides by calling proceed or cancel on the handler.
	 */
	void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
