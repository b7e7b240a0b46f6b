/*
 * Shows a help page in a WebView under the title 帮助, with a progress bar that follows page
 * loading. onCreate finds the views, then makes the bar visible and starts the load, then attaches
 * the WebView clients. When progress reaches 100, a delayed message goes to
 * progressBarHideHandler, which fades the bar out and hides it.
 */
package elearning.qsxt.train.ui.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import edu.www.qsxt.train.R;

import elearning.common.view.webview.WebViewSetting;
import elearning.qsxt.train.ui.basic.BasicActivity;

public class HelperActivity extends BasicActivity{
	
	private WebView webview;
	private ProgressBar progressBar;
	private Animation progressBarHideAnimation;
	/**
	 * Any message it receives starts the fade and sets the bar GONE, whatever its what value. The
	 * no-argument Handler binds to the looper of the thread that builds the activity.
	 */
	private Handler progressBarHideHandler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			progressBar.startAnimation(progressBarHideAnimation);
			progressBar.setVisibility(View.GONE);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}
	private void initEvent() {
		WebViewSetting.set(webview);
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				// Only a report of 100 schedules the hide, and it waits 1000 ms so the full bar
				// stays visible briefly. Each report of 100 queues one more message.
				if(newProgress==100){
					progressBarHideHandler.sendEmptyMessageDelayed(0, 1000);
				}
			}
		});
		// Delegating to the default returns false, so tapped links load inside this WebView.
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
	private void initData() {
		progressBar.setVisibility(View.VISIBLE);
		webview.loadUrl("http://www.helpsite.example/device/iphone/training/help.html");
	}
	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.edu_work_detail_progress);
		// Max 100 matches the 0–100 range that onProgressChanged reports, so newProgress is
		// applied without scaling.
		progressBar.setMax(100);
		// Alpha goes from 1 to 0 over 600 ms.
		progressBarHideAnimation = new AlphaAnimation(1.0f, 0.0f);
		progressBarHideAnimation.setDuration(600L);
				
		webview = (WebView) findViewById(R.id.content);
	}
	@Override
	protected int getContentViewResId() {
		return R.layout.helper_view;
	}
	@Override
	protected String getTitleName() {
		return "帮助";
	}
	@Override
	protected void initLogics() {
		
	}
}
