/*
 * Shows one notice's title and HTML body. The constructor builds the views and the WebView, then
 * schedules a worker task that reads the notice picked on CourseNoticePage, fetches its detail
 * through NoticeDetailMng and signals handler. handler then either shows an empty-data dialog or
 * calls load, which sets the title and loads the body into the WebView. A WebChromeClient drives
 * the progress bar, which fades out one second after loading reaches 100.
 */
package elearning.base.course.notice.page;

import static elearning.base.course.notice.contant.NoticeConstant.NoticeDetail.NOTICE_ID;
import static elearning.base.course.notice.contant.NoticeConstant.NoticeDetail.OPEN_COURSE_ID;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.notice.manager.NoticeDetailMng;
import elearning.base.course.notice.model.CourseNotice;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.webview.WebViewSetting;

import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * 该页面用于显示通知或者新闻的详情。
 */
public class NoticeDetailPage extends Page {
    private WebView content;

    private TextView titleTxt;

    private TextView dateTxt;

    private ProgressBar progressBar;

    private Animation progressBarHideAnimation;

    public CourseNotice detail;

    /**
     * Bound to the Looper of the thread that builds the page, so load runs there even though
     * detail is set on the worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (detail == null) {
                customActivity.showTipsDialogWithGoBack("暂无数据", NoticeDetailPage.this);
            } else {
                load();
            }
        }
    };

    /**
     * Runs when the delayed message from onProgressChanged arrives, starting the 600 ms fade and
     * setting the bar to GONE.
     */
    private Handler progressBarHideHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            progressBar.startAnimation(progressBarHideAnimation);
            progressBar.setVisibility(View.GONE);
        }
    };

    public NoticeDetailPage(CustomActivity customActivity) {
        super(customActivity);
        // initView must run before initData schedules its task, because handler's call to load
        // uses content, titleTxt and progressBar.
        needCache = false;
        initTitle();
        initAnim();
        initView(customActivity);
        initData();
    }

    private void initData() {
        ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
            @Override
            public void run() {
                showLoadingView(null);
                Bundle b = new Bundle();
                b.putString(OPEN_COURSE_ID, App.getCurCourseId());
                // Requires a notice to have been picked on CourseNoticePage first, since
                // getCurNotice returns null until setCurData runs.
                b.putString(NOTICE_ID, CourseNoticePage.getCurNotice().getId());
                detail = getDetailManager().getDataFromServer(b);
                // Passes the result to handler so that the views are updated on its thread and not
                // on this worker thread.
                handler.sendEmptyMessage(0);
                hideLoadingView();
            }
        });
    }

    public void load() {
        // Clears whatever page was shown before, so the body of an earlier notice does not stay
        // under a new title.
        content.loadUrl("about:blank");
        if (detail == null) {
            titleTxt.setText("");
            dateTxt.setText("");
        } else {
            titleTxt.setText(detail.getTitle());
            progressBar.setVisibility(View.VISIBLE);
            // With a null base URL the body is loaded as inline HTML data, and any link tapped
            // inside it is ignored by the WebViewClient.
            content.loadDataWithBaseURL(null, detail.getContent(), "text/html", "utf-8", null);
        }
    }

    private void initView(CustomActivity activity) {
        LayoutInflater.from(activity).inflate(R.layout.news_detail, this);
        titleTxt = (TextView) findViewById(R.id.news_detail_title);
        dateTxt = (TextView) findViewById(R.id.news_detail_date);
        progressBar = (ProgressBar) findViewById(R.id.news_detail_progress);
        progressBar.setMax(100);
        initWebView();
        // The date row stays hidden, and load never fills it with a date because the detail reply
        // carries no time.
        dateTxt.setVisibility(View.GONE);
    }

    private void initWebView() {
        content = (WebView) findViewById(R.id.news_detail_content);
        WebViewSetting.set(content);
        // Uses a cached copy when one exists and the network otherwise.
        content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Only a complete load schedules the hide, one second later. A progress of 80, for
                // example, just moves the bar.
                if (newProgress == 100) {
                    progressBarHideHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });

        // 拦截页面内的所有链接跳转
        content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from following any link in the notice body.
                return true;
            }
        });
    }

    private void initAnim() {
        progressBarHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        progressBarHideAnimation.setDuration(600);
    }

    public void initTitle() {
        title = "通知详情";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public boolean onBackKeyDown() {
        // Back first steps through the WebView's history and leaves the page only when there is
        // none. Returning true marks the key as handled.
        if (content.canGoBack()) {
            content.goBack();
        } else {
            customActivity.goBackPage();
        }
        return true;
    }

    @Override
    public void receiveFocus() {
    }

    protected NoticeDetailMng getDetailManager() {
        // Each call makes a new manager, and subclasses can override this to fetch the detail
        // another way.
        return new NoticeDetailMng(customActivity);
    }

}
