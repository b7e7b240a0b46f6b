/*
 * Applies one shared WebSettings configuration to a WebView. It turns on JavaScript, file and
 * content access, app cache and plugins, and allows zoom without on-screen controls. Overview mode
 * depends on App.schoolType. Finally it requests focus for the view.
 */
package elearning.common.view.webview;

import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;

import elearning.common.App;

public class WebViewSetting {
    public static void set(WebView webview) {

        WebSettings settings = webview.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setPluginState(PluginState.ON);
        settings.setDefaultZoom(ZoomDensity.FAR);
        settings.setSupportZoom(true);
        settings.setAllowContentAccess(true);
        settings.setDisplayZoomControls(false);
        /**
         * 注意：SXSF 类型的学校 LoadWithOverviewMode 设置为 false，其余设置为 true
         */
        settings.setUseWideViewPort(false);
        // Any exception while choosing overview mode is swallowed, which leaves that setting at
        // the WebView's default.
        try {
            if (App.schoolType == App.SchoolType.SXSF) {
                settings.setLoadWithOverviewMode(false);
            } else {
                settings.setLoadWithOverviewMode(true);
            }
        } catch (Exception e) {
        }
        // Focus is requested both normally and as if from touch.
        webview.requestFocus();
        webview.requestFocusFromTouch();
        webview.setScrollbarFadingEnabled(true);
    }
}
