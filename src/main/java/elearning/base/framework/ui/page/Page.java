/*
 * Base view for each screen hosted in a CustomActivity: it holds the page's title bar style,
 * bundle and owning activity, and gives default, mostly empty, answers to focus, title-bar and
 * back-key events. Title bar updates, loading views and tips are posted through Handlers bound to
 * the thread that built the page, so callers on other threads reach the UI through those queues.
 * The activity drives release and recycle, which set isOnTop and play the zoom animations; isOnTop
 * in turn affects each title bar update. Cached page data lives in UserCache under the key that
 * genUserKey builds.
 */
package elearning.base.framework.ui.page;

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

import elearning.base.common.view.loadingview.LoadingViewManager;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.listener.OnPageFocusChangedListener;
import elearning.base.framework.ui.titlebar.OnTitleBarClickedListener;
import elearning.base.framework.ui.titlebar.OnTitleEditChangedListener;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import utils.main.util.cache.UserCache;
import utils.main.util.tips.TipsViewManager;

/**
 * PageView
 * 
 */
public abstract class Page extends RelativeLayout implements OnPageFocusChangedListener, OnTitleBarClickedListener, ICacheComponent, OnTitleEditChangedListener {

    public int showAnimationStyle;
    public TitleBarStyle titleBarStyle;
    public String title;

    public Bundle bundle;
    public CustomActivity customActivity;
    /** 是否需要缓存 */
    public boolean needCache = true;
    /** 是否显示CustomActivity本身的标题 */
    public boolean isShowTitleBar = true;
    /** 判断当前页面是否处在onTop状态 */
    protected boolean isOnTop = false;
    /**
     * 是否第一个page
     */
    private boolean isFirstPage = false;
    /**
     * Applies titleBarStyle only while this page is the activity's current page, so a page updated
     * while hidden leaves the visible title bar alone; the activity receives the inverse of
     * isOnTop.
     */
    private Handler titleBarHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            // 如果当前页面没有处在显示状态，则不处理
            if (customActivity.currentPage != Page.this) {
                return;
            }
            customActivity.updateTitleBarStyle(!isOnTop, titleBarStyle);
        };
    };

    public Page(CustomActivity customActivity) {
        this(customActivity, null);
    }

    public Page(CustomActivity customActivity, Bundle bundle) {
        super(customActivity);
        this.bundle = bundle;
        this.customActivity = customActivity;
        // The style starts with an empty title, so titleBarStyle is set before any subclass code
        // runs.
        titleBarStyle = new TitleBarStyle("");
    }

    public void updateTitleBar() {
        updateTitleBar(titleBarStyle);
    }

    /**
     * Stores the style at once but applies it later through the handler; each posted message
     * applies whatever style is current when it runs.
     */
    public void updateTitleBar(TitleBarStyle style) {
        this.titleBarStyle = style;
        titleBarHandler.sendEmptyMessage(0);
    }

    public boolean isSingle() {
        return false;
    }

    /**
     * what 0 hides the loading view; what 1 shows it with msg.obj as text, or null when obj is
     * absent; other codes only reach the normal dispatch.
     */
    private Handler handleLoadingViewEvent = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            String message = null;
            switch (msg.what) {
            case 0:
                LoadingViewManager.getIntance().make(Page.this, null).hide();
                break;
            case 1:
                message = msg.obj != null ? (String) msg.obj : message;
                LoadingViewManager.getIntance().make(Page.this, message).show();
                break;

            }

            super.dispatchMessage(msg);
        }
    };

    /**
     * Each message is shown as a short tip with msg.obj as its text; showTips drops null text
     * before posting.
     */
    private Handler handleTipsEvent = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            String text = (String) msg.obj;
            TipsViewManager.showShortTips(customActivity, text);
        }
    };

    public void showLoadingView(String message) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = 1;
        handleLoadingViewEvent.sendMessage(msg);
    }

    /**
     * Resolves the string resource on the caller's thread before posting, so an unknown id throws
     * here.
     */
    public void showLoadingView(int messageId) {
        showLoadingView(getResources().getString(messageId));
    }

    public void showLoadingView() {
        showLoadingView(null);
    }

    public void hideLoadingView() {
        handleLoadingViewEvent.sendEmptyMessage(0);
    }

    public void showTips(String text) {
        if (text != null) {
            Message msg = new Message();
            msg.obj = text;
            handleTipsEvent.sendMessage(msg);
        }
    }

    /**
     * Closes the keyboard and returns false; subclasses override to return their own result.
     */
    public boolean onBackKeyDown() {
        this.closeBoard();
        return false;
    }

    @Override
    public boolean onLeftElementPressed() {
        this.closeBoard();
        return false;
    }

    @Override
    public boolean onRightElementPressed() {
        return false;
    }

    @Override
    public boolean onRightDropDown() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    public boolean isFirstPage() {
        return isFirstPage;
    }

    public void setFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    /**
     * Hides the keyboard only when the activity has a focused view, because its window token is
     * needed. HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open.
     */
    protected void closeBoard() {
        InputMethodManager imm = (InputMethodManager) customActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        View currentFocus = customActivity.getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void openBoard() {
        InputMethodManager imm = (InputMethodManager) customActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示软键盘
        View currentFocus = customActivity.getCurrentFocus();
        if (currentFocus != null) {
            imm.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void missFocus() {
    }

    /**
     * Marks the page as on top. The zoom-in animation plays only when entering, and never for the
     * first page, so the first screen appears without it.
     */
    @Override
    public void release(boolean isEnter) {
        isOnTop = true;
        if (!isEnter || this.isFirstPage) {
            return;
        }
        // 设置动画
        startAnim(R.anim.unzoom_in);
    }

    private void startAnim(int animId) {
        this.startAnimation(AnimationUtils.loadAnimation(this.customActivity, animId));
    }

    /**
     * Clears isOnTop; when fromHome is true the page leaves without the zoom-out animation.
     */
    @Override
    public void recycle(boolean fromHome) {
        this.isOnTop = false;
        if (fromHome) {
            return;
        }
        // 设置动画
        startAnim(R.anim.unzoom_out);
    }

    @Override
    public void destory() {

    }

    /**
     * Reading and writing share the key from genUserKey; getUserCache passes null as the fallback
     * when nothing is stored.
     */
    @Override
    public String getUserCache() {
        return UserCache.getString(genUserKey(), null);
    }

    @Override
    public void setUserCache(String result) {
        UserCache.cacheString(genUserKey(), result);
    }

    /**
     * 生成页面缓存key
     * @return
     */
    @Override
    public String genUserKey() {
        // Subclasses override this with a page-specific key. The default returns the same constant
        // for every page, so pages that don't override it share one cache entry.
        return "";
    }
    
    public boolean isOnTop() {
        return isOnTop;
    }

    @Override
    public void onTitleEditChanged(CharSequence s) {
    }

}
