/*
 * Shows one course resource in a WebView and sends links to video, PDF and audio files to other
 * players instead of loading them as pages. onCreate sets up a page client, a JavaScript bridge
 * named "Android" and a scroll listener that fades the title bar, then loads the first page. The
 * loading view is shown in onPageStarted, and either onPageFinished or the bridge callback sends
 * message 0 to startHandler to hide it. The shared AudioPlayer is played, paused and stopped along
 * with the activity. finish destroys the WebView and sets it to null, so startHandler checks for
 * null before it touches it.
 */
package elearning;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.courseware.Branch;
import elearning.common.view.loadingview.LoadingViewManager;
import elearning.common.view.webview.WebViewSetting;

import java.net.URLDecoder;

import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.player.AudioPlayer;
import utils.main.player.CustomPlayerFrame;
import utils.main.player.component.CWebChromeClient;
import utils.main.player.component.CustomWebView;
import utils.main.player.component.SlideManager;
import utils.main.player.component.SlideNode;
import utils.main.util.GotoCommand;
import utils.main.util.LogUtil;

public class HtmlPlayer extends CustomPlayerFrame {

    private CustomWebView webView;

    private CWebChromeClient chromeClient;

    /**
     * Page template for an swf link: the HTML-escaped URL replaces %s inside an embed tag with a
     * fixed size of 800 by 620.
     */
    private static final String FORMATE_SWF = "<html><head></head><body><embed src=\"%s\" quality=\"high\" pluginspage=\"http://www.macromedia.com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash\" name=\"movie0\"  type=\"application/x-shockwave-flash\" width=\"800\" height=\"620\"></embed></body></html>";

    /**
     * The image page is joined as FORMATE_IMG1 + escaped URL + FORMATE_IMG2. The table and
     * table-cell divs centre the image vertically, and text-align centres it horizontally.
     */
    private static final String FORMATE_IMG1 = "<html><head></head><body style=\"text-align:center\"><div style=\"display:table; width:100%;height:100%;\"><div style=\"display:table-cell; vertical-align:middle;\"><img src=\"";

    private static final String FORMATE_IMG2 = "\"/></div></div></body></html>";

    private Animation showTitleBarAnimation;

    private Animation hideTitleBarAnimation;

    /**
     * Passed to AudioPlayer so that mp3 links play inside this screen.
     */
    private RelativeLayout containerAudioPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_html);
        containerAudioPlayer = (RelativeLayout) findViewById(R.id.container_audioplayer);
        updateTitleBarStyle(sourceTitle);
        // Fades in from 0.2 alpha over 600 ms and out to 0.1 over 700 ms; the scroll listener uses
        // both.
        showTitleBarAnimation = new AlphaAnimation(0.2f, 1.0f);
        showTitleBarAnimation.setDuration(600);
        hideTitleBarAnimation = new AlphaAnimation(1.0f, 0.1f);
        hideTitleBarAnimation.setDuration(700);

        webView = (CustomWebView) findViewById(R.id.webview);
        WebViewSetting.set(webView);
        // Page script can call Android.LoadMathJaxComplete(). That sends the same message 0 as
        // onPageFinished, so the loading view is hidden when the script reports it is done.
        webView.addJavascriptInterface(new Object() {
            @SuppressWarnings("unused")
            public void LoadMathJaxComplete(){
                startHandler.sendEmptyMessage(0);
            }
        }, "Android");
        chromeClient = new CWebChromeClient(webView);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                return super.shouldInterceptRequest(view, url);
            }

            /**
             * 页面跳转
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating, and any other URL returns
                // false and loads as normal. Each suffix check is case-sensitive, so "a.Mp4"
                // matches no branch.
                boolean result = false;
                LogUtil.e("shouldOverrideUrlLoading", "" + url);
                if (url.endsWith("swf") || url.endsWith("SWF")) {
                    // The swf is wrapped in the embed page, and the current original URL is passed
                    // as the history URL.
                    String content = String.format(FORMATE_SWF, TextUtils.htmlEncode(url));
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", webView.getOriginalUrl());
                    result = true;
                } else if (url.endsWith(".flv") || url.endsWith(".mp4") || url.endsWith(".MP4")) {
                    Branch b = new Branch();
                    b.title = sourceTitle;
                    b.resourceType = "Content";
                    url = url.replace("file://", "");
                    b.content = url;
                    b.id = sourceId;
                    Resource r = new Resource();
                    r.id = b.id;
                    r.content = b.content;
                    r.resourceType = "Content";
                    r.title = b.title;
                    b.resources = new Resource[] { r };
                    GotoCommand.openActivity(HtmlPlayer.this, b, true);
                    result = true;
                } else if (url.endsWith("pdf")) {
                    // An http PDF link has its host rewritten by ResourceFactory.replaceHost and
                    // is URL-decoded. Every PDF URL then goes through getPath before the PDF
                    // activity opens it.
                    if (url.startsWith("http://")) {
                        url = URLDecoder.decode(ResourceFactory.replaceHost(url));
                    }
                    url = getPath(url);
                    GotoCommand.gotoPdfActivity(HtmlPlayer.this, url);
                    result = true;
                } else if (url.endsWith(".mp3") || url.endsWith(".MP3")) {
                    // Audio plays in containerAudioPlayer, and the current page stays loaded.
                    AudioPlayer.getInstance(HtmlPlayer.this).play(containerAudioPlayer, url);
                    result = true;
                }
                return result;
            }

            /**
             * 页面开始加载，跳转后此方法会执行，同一页面不会进入此方法
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The overlay is shown each time a page starts loading, and only startHandler
                // hides it.
                LoadingViewManager.getIntance().make(webView, "正在加载文件...").show();
            }

            /**
             * 跳转后回调
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                startHandler.sendEmptyMessage(0);
            }

        });

        // CustomWebView calls these two methods while the page scrolls. The visibility checks make
        // repeat calls do nothing, so a running fade does not restart.
        webView.setOnScrollChangedListener(new CustomWebView.OnScrollChangedListener() {

            @Override
            public void showTitle() {
                if (titleBar.getVisibility() == View.GONE) {
                    titleBar.startAnimation(showTitleBarAnimation);
                    titleBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hideTitle() {
                if (titleBar.getVisibility() == View.VISIBLE) {
                    titleBar.startAnimation(hideTitleBarAnimation);
                    titleBar.setVisibility(View.GONE);
                }
            }
        });

        // An http sourcePath loads directly. For a "Content_Html" resource, resource.content is
        // HTML and loads as data. Any other path is resolved through ResourceFactory.getHost:
        // images get the centring page, and everything else loads as a URL.
        if (sourcePath.startsWith("http://")) {
            webView.loadUrl(sourcePath);
        } else if(resource.resourceType.equals("Content_Html")) {
            webView.loadDataWithBaseURL(null, resource.content, "text/html",
                    "UTF-8", webView.getOriginalUrl());
        } else {
            URLDecoder.decode(ResourceFactory.getHost(sourcePath));
            String url = ResourceFactory.getHost(sourcePath);

            if (SlideManager.getContentType(sourcePath) == SlideNode.ContentType.IMG) {
                String content = FORMATE_IMG1 + TextUtils.htmlEncode(url) + FORMATE_IMG2;
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", webView.getOriginalUrl());
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Audio playback follows the activity: it plays on resume and pauses on pause.
        AudioPlayer.getInstance(this).play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AudioPlayer.getInstance(this).pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first goes back in the WebView history, then gives chromeClient a chance to
        // handle it, and only then finishes. Even after finish, the event still reaches
        // super.onKeyDown.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return result;
            } else if (chromeClient.onKeyDown(keyCode)) {
                return result;
            }
            finish();
        }
        result = super.onKeyDown(keyCode, event);

        return result;
    }

    @Override
    public void finish() {
        // Stops audio, stops and destroys the WebView, then sets the field to null so a late
        // message 0 skips the hide.
        super.finish();

        AudioPlayer.getInstance(this).stop();
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Only what == 0 is handled, and it hides the loading overlay. super.dispatchMessage runs
     * before the switch.
     */
    private Handler startHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    if (webView != null) {
                        LoadingViewManager.getIntance().make(webView, null).hide();
                    }
                    break;
            }
        }

    };

}
