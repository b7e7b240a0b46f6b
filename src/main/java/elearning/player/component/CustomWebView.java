/*
 * Web view that reports requests to show or hide the title bar to a registered listener. Reaching
 * the top of the page queues a show request. An upward swipe of more than 10 px, while the page is
 * scrolled past the title bar height, asks for the title bar to be hidden.
 */
package elearning.player.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.feifanuniv.elearningmain.R;

import java.util.Date;

/**
 * 处理webview滑动逻辑
 * 
 */
public class CustomWebView extends WebView {
	private OnScrollChangedListener mScrollChangedListener;
	private int mBeginPosY;
	private int mEndPosY;
	private static int TOP_POSITION = 0;
	private static int MIN_SLOP = 10;

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context) {
		super(context);
	}


	private Handler showTitleDelayHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// A queued message only acts if the page is still at the top and its code matches the
			// latest one queued, so a stale request from an earlier second is ignored.
			if (getScrollY() == TOP_POSITION && msg.what == lastDate) {
				if (mScrollChangedListener != null) {
					mScrollChangedListener.showTitle();
				}
			}
		}
	};

	private int lastDate = 0;

	public void addShowTitleDelayTask(int date) {
		lastDate = date;
		showTitleDelayHandler.sendEmptyMessage(date);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (getScrollY() == TOP_POSITION) {
			// The message code is the current second of the minute, 0 to 59, so requests from the
			// same second cannot be told apart.
			addShowTitleDelayTask(new Date().getSeconds());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		invalidate();
		requestLayout();
	}

	/**
	 * 滑动监听器，会在滑动页面上下两边时触发
	 */
	public interface OnScrollChangedListener {
		void showTitle();
		void hideTitle();
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mBeginPosY = (int) event.getY();
		} 
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mEndPosY = (int) event.getY();
			// A positive value of begin minus end means the finger moved up, that is, the page is
			// being scrolled down.
			if ((mBeginPosY - mEndPosY) > MIN_SLOP && mScrollChangedListener != null && 
					getScrollY() > getResources().getDimensionPixelSize(R.dimen.titlebar_height) ) {
				mScrollChangedListener.hideTitle();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置监听
	 * 
	 * @param mScrollChangedListener
	 */
	public void setOnScrollChangedListener(
			OnScrollChangedListener mScrollChangedListener) {
		this.mScrollChangedListener = mScrollChangedListener;
	}
}
