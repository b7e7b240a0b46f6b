/*
 * Puts the page's full-screen view on the web view's root view, on top of everything, and hides
 * the web view. onHideCustomView undoes both steps and tells WebView that the view is gone. BACK
 * leaves full screen only if the activity passes the key to onKeyDown.
 */
package utils.main.player.component;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the html player: shows a page's full-screen view (an HTML5 video) over the
 * activity, and leaves it on BACK.
 */
public class CWebChromeClient extends WebChromeClient {
    private CustomWebView mWebView;
    private View mCustomView;//全屏显示的视图
    private CustomViewCallback mCustomViewCallback;

    public CWebChromeClient(CustomWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one full-screen view is allowed at a time; a second one is refused at once by
        // reporting it hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        ((ViewGroup) mWebView.getRootView()).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        ((ViewGroup) mWebView.getRootView()).removeView(mCustomView);
        mCustomView = null;
        mWebView.setVisibility(View.VISIBLE);
        // Tells WebView the full-screen view is gone, so the page leaves full screen as well.
        mCustomViewCallback.onCustomViewHidden();
    }

    /**
     * @return true when BACK left the full-screen view
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mCustomView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
