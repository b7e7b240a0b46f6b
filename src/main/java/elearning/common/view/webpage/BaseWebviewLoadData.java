/*
 * Hosts a WebView with a load-progress bar inside a page. WebViewSetting configures the view, and
 * the chrome client feeds load progress into the bar. When progress reaches 100, a message is
 * posted with a one-second delay, and the handler then fades out and hides the bar. receiveFocus
 * calls initializeContent, which is empty here and is the point where content can be loaded.
 */
package elearning.common.view.webpage;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.feifanuniv.elearningmain.R;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.view.webview.WebViewSetting;

public class BaseWebviewLoadData extends Page {

	public BaseWebviewLoadData(CustomActivity context) {
		super(context);
		init(context);
	}

	public WebView webview;
	public ProgressBar progressBar;

	private void init(CustomActivity context) {
		this.needCache = false;
		LayoutInflater.from(context).inflate(R.layout.edu_work_item_view, this);
		progressBar = (ProgressBar) findViewById(R.id.edu_work_detail_progress);
		progressBar.setMax(100);
		// The bar fades from fully opaque to fully transparent over 600 ms.
		progressBarHideAnimation = new AlphaAnimation(1.0f, 0.0f);
		progressBarHideAnimation.setDuration(600);
		webview = (WebView) findViewById(R.id.content);

		WebViewSetting.set(webview);

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar's max is 100, so the WebView's 0–100 progress maps directly onto it.
				progressBar.setProgress(newProgress);

				// Only an exact 100 schedules the hide, and every report of 100 posts another
				// delayed message.
				if (newProgress == 100)
					progressBarHideHandler.sendEmptyMessageDelayed(0, 1000);

			}
		});

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Defers to the default behaviour, so links are not intercepted here.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	public Animation progressBarHideAnimation; // 进度条隐藏动画

	protected Handler progressBarHideHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// The fade is started and the bar is set GONE in the same step.
			progressBar.startAnimation(progressBarHideAnimation);
			progressBar.setVisibility(View.GONE);
		};
	};

	@Override
	public void receiveFocus() {
		initializeContent();
	}

	public void initializeContent() {

	}

	@Override
	public void destory() {
		super.destory();
	}
}
