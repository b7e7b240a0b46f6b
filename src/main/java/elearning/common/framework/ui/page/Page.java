/*
 * A RelativeLayout that acts as one screen unit inside a CustomActivity, holding the arguments
 * bundle, title bar style and default handlers for back, title bar and focus events. Title bar
 * updates, loading view changes and tips are posted through Handlers created with the page, so
 * they run on that thread's looper rather than in the caller. The activity drives release and
 * recycle to track whether the page is on top and to play its animations. receiveFocus is left to
 * subclasses. User cache reads and writes go through UserCache under the key from genUserKey.
 */
package elearning.common.framework.ui.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.feifanuniv.elearningmain.R;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.listener.OnPageFocusChangedListener;
import elearning.common.titlebar.OnTitleBarClickedListener;
import elearning.common.titlebar.OnTitleEditChangedListener;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.loadingview.LoadingViewManager;

import utils.main.util.cache.UserCache;
import utils.main.util.tips.TipsViewManager;

/**
 * 一个Page可以看成是一个Activity的工作单元
 */
public abstract class Page extends RelativeLayout implements OnPageFocusChangedListener, OnTitleBarClickedListener, ICacheComponent, OnTitleEditChangedListener
{
	public Bundle bundle;
	public CustomActivity customActivity;
	public TitleBarStyle titleBarStyle;
	public String title;
	public boolean needCache = true;
	public boolean isShowTitleBar = true; 
	protected boolean isOnTop = false; // 用来记录Page是否在栈顶

	private boolean isFirstPage = false;

	public int showAnimationStyle;

	/**
	 * The stored style is applied only if this page is still the activity's current page when the
	 * message is handled, so a page that has been replaced cannot overwrite the title bar.
	 */
	private Handler titleBarHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
			if (customActivity.currentPage == Page.this)
			{
				customActivity.updateTitleBarStyle(!isOnTop, titleBarStyle);
			}
		}
	};

	/**
	 * 更新TitleBar样式
	 */
	public void updateTitleBar()
	{
		updateTitleBar(titleBarStyle);
	}

	/**
	 * The style is stored first and then the message is posted, so the handler always reads the
	 * latest style even when several updates are queued.
	 */
	public void updateTitleBar(TitleBarStyle titleBarStyle)
	{
		this.titleBarStyle = titleBarStyle;
		titleBarHandler.sendEmptyMessage(0);
	}

	public boolean isSingle()
	{
		return false;
	}

	private Handler handleLoadingViewEvent = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			// what 0 hides the loading view. what 1 shows it with msg.obj as its text, or with
			// null text when obj is absent. Other codes do nothing.
			switch (msg.what)
			{
			case 0:
				LoadingViewManager.getIntance().make(Page.this, null).hide();
				break;
			case 1:
				{
					String info = null;
					if (msg.obj != null)
					{
						info = (String) msg.obj;
					}
					LoadingViewManager.getIntance().make(Page.this, info).show();
					break;
				}

			}
			super.dispatchMessage(msg);
		}
	};

	private Handler handleTipsEvent = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
			String text = (String) msg.obj;
			TipsViewManager.showShortTips(customActivity, text);
		}
	};

	public Page(CustomActivity customActivity, Bundle bundle)
	{
		super(customActivity);
		this.bundle = bundle;
		this.customActivity = customActivity;
		titleBarStyle = new TitleBarStyle("");

	}

	public Page(CustomActivity customActivity)
	{
		this(customActivity, null);
	}

	public void showLoadingView(String info)
	{
		Message message = new Message();
		message.obj = info;
		message.what = 1;
		// A null info is allowed and reaches the loading view as null text.
		handleLoadingViewEvent.sendMessage(message);
	}

	public void showLoadingView(int infoId)
	{
		showLoadingView(getResources().getString(infoId));
	}

	public void showLoadingView()
	{
		showLoadingView(null);
	}

	public void hideLoadingView()
	{
		handleLoadingViewEvent.sendEmptyMessage(0);
	}

	public void showTips(String tips)
	{
		// Null tips are dropped here, because the handler casts obj to String and shows it without
		// checking.
		if(tips != null) {
			Message msg = new Message();
			msg.obj = tips;
			handleTipsEvent.sendMessage(msg);
		}
	}

	/**
	 * Hides the keyboard and returns false; ITBContainerPage overrides this with the container's
	 * back result.
	 */
	public boolean onBackKeyDown()
	{
		closeBoard();
		return false;
	}
	
	public boolean onLeftElementPressed()
	{
		closeBoard();
		return false;
	}
	
	public boolean onRightElementPressed()
	{
		return false;
	}
	
	public boolean onRightDropDown()
	{
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		
	}

	public boolean isFirstPage()
	{
		return isFirstPage;
	}

	public void setFirstPage(boolean firstPage)
	{
		this.isFirstPage = firstPage;
	}

	/**
	 * Does nothing when the activity has no focused view; otherwise the keyboard is hidden from
	 * that view's window.
	 */
	protected void closeBoard()
	{
		final InputMethodManager imm = (InputMethodManager) customActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = customActivity.getCurrentFocus();
		if (view != null)
		{
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	protected void openBoard()
	{
		final InputMethodManager imm = (InputMethodManager) customActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = customActivity.getCurrentFocus();
		if (view != null)
		{
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public void missFocus()
	{
	}

	/**
	 * Marks the page as on top. The unzoom_in animation plays only when coming back to the page
	 * and it is not the first page.
	 */
	@Override
	public void release(boolean isBack)
	{
		isOnTop = true;
		if (isBack && !isFirstPage)
		{
			startAnim(R.anim.unzoom_in);
		}
	}

	private void startAnim(int animId)
	{
		startAnimation(AnimationUtils.loadAnimation(customActivity, animId));
	}

	/**
	 * Clears the on-top flag. unzoom_out plays only when the page is left without a back move.
	 */
	@Override
	public void recycle(boolean isBack)
	{
		isOnTop = false;
		if (!isBack)
		{
			startAnim(R.anim.unzoom_out);
		}
	}

	@Override
	public void destory()
	{
		
	}

	@Override
	public String getUserCache()
	{
		return UserCache.getString(genUserKey(), null);
	}

	@Override
	public void setUserCache(String result)
	{
		UserCache.cacheString(genUserKey(), result);
	}

	/**
	 * Subclasses override this to give their own key. Without an override, every page uses the
	 * same key and so shares one cache entry.
	 */
	@Override
	public String genUserKey()
	{
		return "";
	}

	public boolean isOnTop()
	{
		return isOnTop;
	}

	@Override
	public void onTitleEditChanged(CharSequence text)
	{
	}

}
