/*
 * Base for screens that show a web page. After super.onCreate it finds the web view and the
 * progress view, applies the shared WebView settings, hides the progress view once a page finishes
 * loading, and then calls initData to start loading.
 */
package base.common.framwork.activity.extend;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.feifanuniv.elearningmain.R;

import elearning.common.view.webview.WebViewSetting;

/**
 * 带WebView的页面：子类的布局需含 webview 与 progressBar 两个id；视图绑定后调用 initData
 */
public abstract class BasicWebActivity extends BasicActivity {

    protected WebView webview;
    protected View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webview = (WebView) findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        WebViewSetting.set(webview);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Nothing in this class shows the progress view again, so only the first finished
                // page has a visible effect.
                progressBar.setVisibility(View.GONE);
            }
        });
        // initData runs last, so the client is already installed before any URL is loaded.
        initData();
    }

    /**
     * 加载页面数据
     */
    protected abstract void initData();
}
