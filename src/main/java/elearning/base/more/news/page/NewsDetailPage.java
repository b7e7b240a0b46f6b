/*
 * Shows one news item in a WebView under a title and date, either as HTML text or as a web page.
 * The constructor sets up the WebView and progress bar, then schedules a worker task that fetches
 * the details. That task posts message 0 for ordinary news or 1 for study-centre news to handler,
 * which renders through load or loadAcademy, or shows a go-back dialog when nothing came back. The
 * item is shared through the static NewsListPage.currentNews, which the worker overwrites with the
 * fetched version. When the item has attachments, the title bar gains a right element that opens
 * another page.
 */
package elearning.base.more.news.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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

import elearning.base.more.news.manager.NewsDetailManager;
import elearning.base.more.news.model.News;
import elearning.base.more.push.news.AcademyInfo;
import elearning.base.more.push.news.AcademyInfoDetailManager;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.webview.WebViewSetting;

import utils.main.util.DateUtil;
import utils.main.util.ListUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class NewsDetailPage extends Page {

    protected TextView titleTxt;
    protected TextView dateTxt;
    protected ProgressBar progressBar;
    protected Animation progressBarHideAnimation;
    protected WebView content;
    public AcademyInfo academyInfo;

    /**
     * This is posted one second after loading reaches 100 percent; it starts a 600 ms fade and
     * hides the bar.
     */
    protected Handler progressBarHideHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            progressBar.startAnimation(progressBarHideAnimation);
            progressBar.setVisibility(GONE);
        }
    };

    /**
     * Bound to the looper of the thread that creates the page, so rendering happens there rather
     * than on the worker. Message 0 checks currentNews, message 1 checks academyInfo, and any
     * other value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
            case 0:
                if (NewsListPage.currentNews == null) {
                    if (App.schoolType == App.SchoolType.SCDX
                            && customActivity.currentPageId == 402) {
                        customActivity.showTipsDialogWithGoBack("正在获取数据，请稍后再试", NewsDetailPage.this);
                    } else {
                        customActivity.showTipsDialogWithGoBack("暂无数据", NewsDetailPage.this);
                    }
                } else {
                    load();
                }
                break;
            case 1:
                if (academyInfo == null) {
                    customActivity.showTipsDialogWithGoBack("暂无数据", NewsDetailPage.this);
                } else {
                    loadAcademy();
                }
            }
        }
    };

    public NewsDetailPage(CustomActivity context) {
        super(context);
        this.title = "新闻内容";
        this.needCache = false;
        this.titleBarStyle = new TitleBarStyle(this.title);
        LayoutInflater.from(customActivity).inflate(getLayoutResId(), this);
        this.titleTxt = (TextView) this.findViewById(R.id.news_detail_title);
        this.dateTxt = (TextView) this.findViewById(R.id.news_detail_date);
        this.progressBar = (ProgressBar) this.findViewById(R.id.news_detail_progress);
        this.progressBar.setMax(100);
        this.progressBarHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.progressBarHideAnimation.setDuration(600);
        this.content = (WebView) this.findViewById(R.id.news_detail_content);
        WebViewSetting.set(this.content);
        // Cached copies are used whenever present, even if stale, and the network is used only on
        // a miss.
        this.content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBarHideHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
        this.content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links inside the page are not followed
                return true;
            }
        });
        this.initNewsDetailPageData();
    }

    protected void initNewsDetailPageData() {
        ThreadProvider.getInstance().scheduleTask("NewsListPage_CurrentNews", new WorkerTask() {
            @Override
            public void run() {
                showLoadingView(null);
                // Ordinary news is fetched again through getDetailManager and replaces
                // currentNews, which may then be null. Study-centre news is instead looked up by
                // its id as an AcademyInfo.
                if (!NewsListPage.currentNews.isStudyCenterNews) {
                    NewsDetailManager manager = NewsDetailPage.this.getDetailManager();
                    NewsListPage.currentNews = manager.getDataFromServer(null);
                    handler.sendEmptyMessage(0);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("AcademyId", NewsListPage.currentNews.id);
                    AcademyInfoDetailManager manager = new AcademyInfoDetailManager(customActivity);
                    academyInfo = manager.getDataFromServer(bundle);
                    handler.sendEmptyMessage(1);
                }
                hideLoadingView();
            }

        });
    }

    /**
     * Subclasses may return another layout, but it must still contain every view looked up in the
     * constructor.
     */
    protected int getLayoutResId() {
        return R.layout.news_detail;
    }

    protected void loadAcademy() {
        titleTxt.setText(academyInfo.title);
        dateTxt.setText(academyInfo.publishedTime);
        progressBar.setVisibility(View.VISIBLE);
        content.loadDataWithBaseURL(null, academyInfo.content, "text/html", "utf-8", null);
    }

    public void load() {
        News news = NewsListPage.currentNews;
        // Clears whatever the WebView showed before, so an old page does not linger while the new
        // content loads.
        this.content.loadUrl("about:blank");
        if (news == null) {
            this.titleTxt.setText("");
            this.dateTxt.setText("");
        } else {
            this.titleTxt.setText(news.title);
            if (App.schoolType == App.SchoolType.ZSDX || App.schoolType == App.SchoolType.JLDX) {
                dateTxt.setVisibility(GONE);
            } else {
                this.dateTxt.setText(DateUtil.getDateFromMillis(news.createTime));
            }
            this.progressBar.setVisibility(View.VISIBLE);
            if (!news.isUrl) {
                // For this school type, plain text is turned into HTML: each CRLF becomes a line
                // break and each space a non-breaking space, so "a b\r\nc" becomes
                // "a&nbsp;b<br/>c".
                if (App.schoolType == App.SchoolType.SCDX && !TextUtils.isEmpty(news.content)) {
                    news.content = news.content.replaceAll("\r\n", "<br/>").replaceAll(" ", "&nbsp;");
                }
                this.content.loadDataWithBaseURL(news.host, format(news.content), "text/html", "utf-8", null);
            } else {
                // Here the content holds an address; a value not starting with http is treated as
                // relative and appended to host, so host "H/" with content "p.html" loads
                // "H/p.html".
                String url;
                if (!news.content.startsWith("http")) {
                    url = news.host + news.content;
                } else {
                    url = news.content;
                }
                this.content.loadUrl(url);
            }
            // The title bar is rebuilt with a right element only when attachments exist; pressing
            // it reaches onRightElementPressed.
            if (!ListUtil.isEmpty(news.accessoryList)) {
                titleBarStyle = new TitleBarStyle(title, 19, "");
                updateTitleBar();
            }
        }
    }

    /**
     * Text without any '<' is run through Html.fromHtml, which decodes entities such as &amp; into
     * plain characters. Text with tags is returned unchanged, and null stays null.
     */
    protected String format(String news) {
        if (news == null) {
            news = null;
        } else if (!news.contains("<")) {
            news = Html.fromHtml(news).toString();
        }
        return news;
    }

    @Override
    public boolean onBackKeyDown() {
        // Steps back through pages visited inside the WebView before leaving the page.
        if (this.content.canGoBack()) {
            this.content.goBack();
        } else {
            this.customActivity.goBackPage();
        }
        return true;
    }

    @Override
    public void receiveFocus() {
    }

    /**
     * Builds the manager from the current item, so currentNews must be set before
     * initNewsDetailPageData runs.
     */
    protected NewsDetailManager getDetailManager() {
        return new NewsDetailManager(customActivity, NewsListPage.currentNews);
    }

    @Override
    public boolean onRightElementPressed() {
        this.customActivity.openNewPage(404);
        return true;
    }
}
