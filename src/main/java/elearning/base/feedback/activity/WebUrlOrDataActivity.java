/*
 * Web page activity that loads its content extra either as a URL or as inline HTML, and takes its
 * title from the Title extra.
 */
package elearning.base.feedback.activity;

import android.view.View;

import base.common.framwork.activity.extend.BasicWebActivity;

import com.feifanuniv.elearningmain.R;

/**
 * 显示网址或一段 HTML 内容的页面：extra "Title" 为标题，"content" 为网址或 HTML
 */
public class WebUrlOrDataActivity extends BasicWebActivity {

    @Override
    protected void initData() {
        String content = getIntent().getStringExtra("content");
        progressBar.setVisibility(View.VISIBLE);
        if (content != null && content.matches("(?i)https?://\\S+")) {
            webview.loadUrl(content);
        } else {
            // A missing extra gives an empty page.
            webview.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        }
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("Title");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initLogics() {
    }
}
