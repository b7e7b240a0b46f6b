/*
 * Applies one fixed set of WebView settings: pinch zoom on with the on-screen zoom buttons hidden,
 * UTF-8 as default encoding, JavaScript, file, content and app-cache access, plugins on, and focus
 * requested so the view takes touch input.
 */
package elearning.base.common.view.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

import elearning.base.common.App;

public class WebViewSetting {

	public static void set(WebView webView) {

		WebSettings webSettings = webView.getSettings();

		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setSupportZoom(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setUseWideViewPort(false);
		try {
			// Overview mode is off only for the SXSF school type; any exception from this check is
			// swallowed so the rest of the setup still runs.
			if (App.schoolType == App.SchoolType.SXSF)
				webSettings.setLoadWithOverviewMode(false);
			else
				webSettings.setLoadWithOverviewMode(true);
		} catch (Exception e) {
		}
		webView.requestFocus();
		webView.requestFocusFromTouch();
		webView.setScrollbarFadingEnabled(true);
	}

}
