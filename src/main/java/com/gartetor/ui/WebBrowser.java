/*
 * Shows the single URL from the intent in a page driven by a WebClient, with a title bar and a
 * back button. onCreate sets the layout, binds the views and creates the WebClient with a callback
 * that forwards each page event to overridable methods here, then loads the "url" extra if
 * present. The back key steps through web history before closing, while the back button and a
 * rightward fling close at once with the slide-out transition. Subclasses change the layout, the
 * views or the URL source by overriding setContentLayout, injectViews and getUrl.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

public class WebBrowser extends RightFlingFinishActivity implements GestureDetector.OnGestureListener {
	private final String TAG = WebBrowser.class.getSimpleName();
	
    protected Button btnBack;
    protected TextView tvTitle;
    protected String url;
    protected WebClient webClient;
    
    /**
     * Forwards every WebClient event to the matching method of this activity, so subclasses
     * override those methods instead of replacing the callback.
     */
    WebClientCallback webClientCallback = new WebClientCallback() {
		
		@Override
		public void shouldOverrideUrlLoading(WebView webView, String url) {
			WebBrowser.this.onOverridUrlLoading(webView, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			WebBrowser.this.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			WebBrowser.this.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			WebBrowser.this.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			WebBrowser.this.onReceivedSslError(view, handler, error);
		}
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here: the layout must be set before injectViews looks up views, and getUrl
        // must run before the null check that decides whether anything is loaded.
        setContentLayout();

        injectViews();

        webClient = new WebClient(this);
        webClient.setCallback(webClientCallback);
        getUrl();
        if(url !=null ){
        	webClient.loadUrl(url);
        }
    }

    protected void setContentLayout() {
        setContentView(ResourceHelper.getResourceId(this, "layout", "webviewer"));
    }
    
    protected void getUrl(){
    	url = getIntent().getStringExtra("url");
    }

    protected void injectViews() {
        btnBack = (Button) findViewById(ResourceHelper.getResourceId(this, "id", "btnBack"));
        tvTitle = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tvTitle"));
        // The title comes from the "title" extra, and the view is made visible even when that
        // extra is absent.
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTitle.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the system back key, this button closes the page at once without stepping
				// back through web history.
				WebBrowser.this.finish();
				WebBrowser.this.overridePendingTransition(ResourceHelper.getResourceId(WebBrowser.this, "anim", "scale_in_left"),
						ResourceHelper.getResourceId(WebBrowser.this, "anim", "slide_out_right"));
			}
		});
    }

    /**
     * Goes back one page when the web history has one; otherwise closes with the same slide-out
     * transition as the back button.
     */
    protected void onBackBtnPressed() {
        if(webClient.canGoBack())
            webClient.goBack();
        else {
            finish();
            overridePendingTransition(ResourceHelper.getResourceId(this, "anim", "scale_in_left"),
            		ResourceHelper.getResourceId(WebBrowser.this, "anim", "slide_out_right"));
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnPressed();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webClient.destroy();
    }

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Finishes only on a rightward fling: the horizontal travel must exceed the vertical travel
	 * and 50 pixels, and the horizontal speed must exceed 50. For example, a move from x=100,y=200
	 * to x=180,y=220 at velocityX 300 gives a travel of 80 against 20 vertical, and 80 > 50, so
	 * the activity closes.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean isHorizontal;
		// A leftward move gives a negative difference that never exceeds the absolute vertical
		// travel, so only rightward flings count as horizontal.
		if (e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY())) {
			isHorizontal = true;
		} else {
			isHorizontal = false;
		}
		if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 50 && isHorizontal) {
			finish();
			overridePendingTransition(ResourceHelper.getResourceId(WebBrowser.this, "anim", "scale_in_left"),
					ResourceHelper.getResourceId(WebBrowser.this, "anim", "slide_out_right"));
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Loads each intercepted URL in the same view; subclasses override this to handle links
	 * differently.
	 */
	public void onOverridUrlLoading(WebView webView, String url) {
		webView.loadUrl(url);
	}
	
	/**
	 * Empty hooks that receive the events forwarded by webClientCallback; subclasses override the
	 * ones they need.
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
	}
	
	public void onPageFinished(WebView view, String url) {
		
	}
	
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		
	}
	
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	}
}
