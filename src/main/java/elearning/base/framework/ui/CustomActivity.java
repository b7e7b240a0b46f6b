/*
 * Base activity that shows Page views one at a time inside a single LinearLayout, keeping a back
 * stack of page ids. Pages are built on demand by getPageFromMap and cached by id. openNewPage
 * pushes the current id and goBackPage pops one; both end in openPage, which retires the old page,
 * attaches the new one and updates the title bar and tabs through the parent MainActivity.
 * Lifecycle, key and title-bar events go to the current page. Also provides tip dialogs that can
 * send a page back, an overlay tips view and one-shot activation handlers.
 */
package elearning.base.framework.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.common.App;
import elearning.base.framework.common.connection.http.ResponseError;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.OnTitleBarClickedListener;
import elearning.base.framework.ui.titlebar.TilteBarEditListener;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.login.active.OnActiveStateChanged;
import elearning.base.login.active.activity.ActiveActivity;
import utils.main.util.ListUtil;
import utils.main.util.LogUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "UseSparseArrays", "UseValueOf" })
public abstract class CustomActivity extends ElearningActivity implements
		OnTitleBarClickedListener, OnActiveStateChanged,TilteBarEditListener{
	/**
	 * 当前Activity是否处于暂停状态
	 */
	protected boolean isPaused = false;
	public static final String TIPS_NEWWORK_IS_MOBILE = "您当前正在使用流量下载！";
	public static final String TIPS_NO_NETWORK = "网络状态异常，请稍后尝试！";
	public static final String TIPS_NO_SDCARD_DATA = "所需要的相关数据存在问题，请下载最新的数据包";
	public static final String TIPS_NO_UPDATE = "当前课程没有离线资料，请连接网络后确定是否有资料";
	public static final String TIPS_NO_DATE = "暂无数据";
	public static final String TIPS_NO_RESULT = "找不到相关结果，请重新填写搜索条件";
	public static final String TIPS_NO_EXAM = "作业数据初始化失败，请稍候再试";
	public static final String TIPS_NO_EXAM_LIST = "本课程目前没有作业";
	public static final String TIPS_NO_HOMEWOKR_SCORE_DATA ="当前作业还没有成绩";

	
	// Static, and reassigned from getParent() in every onCreate. Title bar, tab and container
	// calls all go through it, so subclasses must be hosted under a MainActivity or the cast
	// fails.
	public static MainActivity mainActivity;
	// Static, so one listener serves every subclass; it is asked before initPage when a page is
	// built.
	private static OnPageInitListener onPageInitListener;

	public static void setOnPageInitListener(
			OnPageInitListener onPageInitListener) {
		CustomActivity.onPageInitListener = onPageInitListener;
	}

	public int getTitleBarHeigh() {
		return mainActivity.getTitleBarHeigh();
	}

	/**
	 * 跳转过来的page历史记录
	 */
	public List<Integer> pageHistory = new ArrayList<Integer>();

	/**
	 * 存储当前activity下所有实例化过的Page
	 */
	public HashMap<Integer, Page> pageHashMap = new HashMap<Integer, Page>();

	/**
	 * 当前page的id和实例
	 */
	public int currentPageId;
	public Page currentPage;


	// Looks up the cache first; otherwise asks the listener, then initPage only if the listener
	// gave null. A null result is not cached, so the next lookup tries again.
	public Page getPageFromMap(int id) {
		Page page = null;
		if (!pageHashMap.containsKey(id)) {
			if (onPageInitListener != null)
				page = onPageInitListener.getPage(id, this);

			if (page == null)
				page = initPage(id, this);

			if (page != null) {
				pageHashMap.put(id, page);
			}
		} else {
			page = pageHashMap.get(id);
		}

		return page;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getParent();
		content = new LinearLayout(this);
		setContentView(content);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		LogUtil.e("ChooseActivity","dsahoiasjdjokaswoihdj");
		super.onActivityResult(requestCode, resultCode, data);
		// currentPage was nulled in onPause, and Android delivers the result before onResume, so
		// the page is looked up again by id here.
		currentPage = getPageFromMap(currentPageId);
		if (currentPage != null) {
			currentPage.onActivityResult(requestCode, resultCode, data);
		}
		// 100 is the request code used by gotoActiveActivity. A 1010 result with hasActived true
		// notifies and clears the activation handlers with what=1.
		if(100 == requestCode && 1010 == resultCode 
				&& data != null && data.getBooleanExtra("hasActived", false)){
			sendActiveMsg(1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		// Restores the page cleared in onPause from the cache, using the id that is still held.
		if (currentPage == null) {
			Page page = getPageFromMap(currentPageId);
			if (page != null)
				currentPage = page;
		}

		if (currentPage != null) {
			receiveAction();
			// Passes false, as goBackPage's call to openPage does, instead of the true used for a
			// page opened by openNewPage.
			currentPage.release(false);
			updateTitleBarStyle(false, currentPage.titleBarStyle);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		// Uses the id-based lookup because currentPage may already be null, for example after
		// onActivityResult has not run.
		Page page = getPageFromMap(currentPageId);
		if (page != null)
			page.missFocus();

		// While null, title-bar callbacks such as onRightElementPressed do nothing; onResume fills
		// it in again.
		currentPage = null;
	}

	@Override
	public void finish() {
		Page page;
		// Pops every page in history and destroys it; ids no longer in the map (pages without
		// caching, already destroyed) are skipped.
		while (pageHistory.size() != 0) {
			int id = pageHistory.remove(pageHistory.size() - 1).intValue();
			page = pageHashMap.remove(id);
			if (page != null)
				page.destory();
		}
		pageHistory.clear();
		pageHashMap.clear();
		super.finish();
	}

	public boolean onKeyBack() {
		return goBackPage();
	}

	public boolean onLeftElementPressed() {
		// The page may consume the left title-bar press itself; otherwise the press works as back.
		if (currentPage != null && currentPage.onLeftElementPressed()) {
			return true;
		}

		return goBackPage();
	}

	public boolean onRightElementPressed() {
		if (currentPage != null) {
			return currentPage.onRightElementPressed();
		}
		return false;
	}
	
	@Override
	public boolean onRightDropDown() {
		if (currentPage != null) {
			return currentPage.onRightDropDown();
		}
		return false;
	}
	
	@Override
	public void onEditChanged(CharSequence s) {
		if (currentPage != null) {
			currentPage.onTitleEditChanged(s);
		}
	}


	// Returns false when there is no history, letting the caller treat back as unhandled. The
	// popped id is not pushed again, so each call shortens the history by one.
	public boolean goBackPage() {
		if (pageHistory.size() == 0)
			return false;

		int id = pageHistory.remove(pageHistory.size() - 1).intValue();
		openPage(id, false);
		return true;
	}

	public void openNewPage(int id) {
		// Reopening the page already shown is ignored. A page that cannot be built leaves history
		// unchanged.
		if (currentPageId == id)
			return;

		Page page = getPageFromMap(id);
		if (page == null) {
			return;
		}

		// Pushes only when a page is already shown, so the first page opens with empty history.
		// Opening 1 then 2 gives history [1]; back pops 1 and leaves it empty.
		if (currentPage != null) {
			pageHistory.add(new Integer(currentPageId));
		}
		openPage(id, true);
	}

	private LinearLayout content;

	private void openPage(int id, boolean isEnter) {
		Page page = getPageFromMap(id);
		if (page == null)
			return;

		if (currentPage != null) {
			currentPage.missFocus();
			currentPage.recycle(isEnter);
			// Pages without needCache are destroyed and evicted, so the next visit builds a new
			// instance.
			if (!currentPage.needCache) {
				currentPage.destory();
				pageHashMap.remove(currentPageId);
			}
		}
		// For a single page, List.remove(Object) drops the first earlier entry of its id, so going
		// back skips that copy.
		if (page.isSingle())
			pageHistory.remove(new Integer(id));

		// Only one page view is attached at a time.
		content.removeAllViews();

		currentPage = page;
		currentPageId = id;
		content.addView(currentPage);

		// Resets the shared container's scroll so the new page starts at the top.
		mainActivity.container.scrollTo(0, 0);

		receiveAction();
		currentPage.release(isEnter);
		updateTitleBarStyle(false, currentPage.titleBarStyle);

		controlTab();
	}

	private void controlTab() {
		// Tabs show only at the root: the history must be empty and the page must report itself as
		// a first page.
		if (isFirstPage() && currentPage.isFirstPage()) {
			showTab();
		} else {
			hideTab();
		}
	}

	/**
	 * 是不是第一层
	 */
	private boolean isFirstPage() {
		return ListUtil.isEmpty(pageHistory);
	}

	public void hideTab() {
		mainActivity.hideTab();
	}

	public void showTab() {
		mainActivity.showTab();
	}

	/**
	 * 实例化
	 */
	public Page initPage(int id, CustomActivity activity) {
		// Hook for subclasses; returning null means the id has no page.
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The page gets the back key first. When it doesn't consume the key, the stack pops,
			// and a false return reports the key as unhandled when the history is empty.
			if (currentPage == null || !currentPage.onBackKeyDown()) {
				return goBackPage();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 更新主页面titleBar的显示样式
	 * 
	 * @param isPagePaused
	 *            页面是否已经失去焦点，true表示已经失去焦点，false表示未失去焦点
	 * @param titleBarStyle
	 *            titleBarStyle对象
	 */
	public void updateTitleBarStyle(boolean isPagePaused,
			TitleBarStyle titleBarStyle) {
		// Skipped while the activity or page is paused, so a background page can't restyle the
		// shared title bar.
		if (!isPagePaused && !isPaused)
			mainActivity.changeTitleBarStyle(titleBarStyle);
	}

	public void showTipsDialog(String strMsg) {
		// A pageId of -1 makes Close only dismiss the dialog.
		showTipsDialog(strMsg, -1);
	}

	public void showTipsDialog(String strMsg, final int pageId) {
		showTipsDialog(strMsg, pageId, null);
	}

	private void showTipsDialog(String strMsg, final int pageId,
			final Handler handler) {
		DialogUtil dlg = new DialogUtil(this);

		if (strMsg != null) {
			// The HTML is parsed and then turned into plain text by string concatenation, so tags
			// are removed and their styling is dropped.
			Spanned strSpannedMessage = Html.fromHtml(strMsg);
			dlg.setMessage(strSpannedMessage + "");
		}
		dlg.setPositiveButton("关闭");
		dlg.setDialogListener(new DialogListener() {
			@Override
			public void positive(Dialog dialog) {
				dialog.cancel();
				// Goes back, or sends what=0 to the handler, only if the page that raised the
				// dialog is still current when Close is pressed.
				if (pageId != -1 && pageId == currentPageId) // 如果当前page还是接受的page
				{
					if (handler == null) {
						goBackPage();
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}
			
			@Override
			public void cancel(Dialog dialog) {
				
			}
			
		});
		dlg.showDialog();
	}

	/**
	 * 对话框提示但不回退
	 */
	public void showTipsDialogWithoutGoBack(String strMsg) {
		int p = -1;

		String errinfo;
		// A pending server error message, if any, is shown in place of strMsg and then cleared, so
		// it is shown once.
		errinfo = ResponseError.getErrorInfo();
		if (errinfo == null || errinfo.equals(""))
			showTipsDialog(strMsg, p);
		else {
			showTipsDialog(errinfo, p);
			ResponseError.clearErrorInfo();
		}
	}

	/**
	 * 根据page对象判断是否需要进行对话框提示并页面回退
	 */
	public void showTipsDialogWithGoBack(String strMsg, Page page) {
		// Messages raised by a page that is no longer on screen are dropped.
		if (this.currentPage == page) {// 对象page是否为当前page
			Integer pageId = new Integer(this.currentPageId);
			String errinfo;
			errinfo = ResponseError.getErrorInfo();
			if (errinfo == null || errinfo.equals(""))
				showTipsDialog(strMsg, pageId);
			else {
				showTipsDialog(errinfo, pageId);
				ResponseError.clearErrorInfo();
			}
		}
	}

	/**
	 * 
	 * 对话框提示并回调
	 */
	public void showDlgWithCallback(String strMsg, Page page, Handler handler) {
		// Same rule as showTipsDialogWithGoBack, with the handler signalled in place of going
		// back.
		if (this.currentPage == page) {// 防止误对话框误提示
			String errinfo = ResponseError.getErrorInfo();
			if (errinfo == null || errinfo.equals(""))
				showTipsDialog(strMsg, this.currentPageId, handler);
			else {
				showTipsDialog(errinfo, this.currentPageId, handler);
				ResponseError.clearErrorInfo();
			}
		}
	}

	private TipsView tipsView;
	// Full-screen clickable overlay that covers the page and takes touches while visible, with its
	// text placed a quarter of the screen height down.
	class TipsView extends LinearLayout {

		TextView textView;

		public TipsView(Context context) {
			super(context);
			setGravity(Gravity.CENTER_HORIZONTAL);
			setClickable(true); //消费屏幕触碰事件
			setBackgroundColor(getResources().getColor(R.color.bg));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			setLayoutParams(layoutParams);

			textView = new TextView(context);
			textView.setTextSize(18F);
			textView.setTextColor(getResources().getColor(R.color.tips_text));
			textView.setLineSpacing(10F, 1.0F);
			textView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// For example, with App.screenHeight 1920 the text starts 480 px from the top.
			layoutParams2.setMargins(0, App.screenHeight / 4, 0, 0);
			addView(textView,layoutParams2);
			
			// Attaches itself to the window when built, so showTips creates it once per activity
			// and afterwards only toggles visibility.
			addContentView(this, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		}

		/**
		 * @param tips
		 *            显示文本
		 */
		public void show(String tips) {
			setVisibility(View.VISIBLE);
			textView.setText(tips);
		}

		public void hide() {
			setVisibility(View.GONE);
		}

	}

	/**
	 * alert 一样的默认提示消息。
	 */
	public void showTips(String tipsStr) {
		if (tipsView == null) {
			tipsView = new TipsView(this);
		}
		tipsView.show(tipsStr);
	}
	/**
	 * 隐藏提示
	 */
	public void hideTips(){
		if(tipsView != null){
			tipsView.hide();
		}
		
	}
	/**
	 * 按当前page更新标题栏状态并通知当前page获得焦点
	 */
	public void receiveAction(){
		// Requires currentPage to be non-null; both callers check this first.
		mainActivity.setTitleBarState(currentPage.isShowTitleBar);
		currentPage.receiveFocus();
	}

	public void setTitleBarState(boolean isShow){
		mainActivity.setTitleBarState(isShow);
	}
	
	
	/*
	 * 激活界面，按钮点击后弹框接口的实现。
	 */
    private List<Handler> mActiveHandlerList = new ArrayList<Handler>();
    
	public void addActiveHandler(Handler handler){
		mActiveHandlerList.add(handler);
	}
	
	public void removeActiveHandler(Handler handler){
		mActiveHandlerList.remove(handler);
	}
	
	// Each handler receives what once, then the list is emptied, so handlers must be added again
	// to hear the next activation.
	public void sendActiveMsg(int what){
		if(!ListUtil.isEmpty(mActiveHandlerList)){
	        for(Handler handler:mActiveHandlerList){
	        	handler.sendEmptyMessage(what);
	        }
	        mActiveHandlerList.clear();
		}
	}
	
	public void gotoActiveActivity(){
        Intent intent = new Intent(this, ActiveActivity.class);
        // Request code 100 is matched in onActivityResult to detect a successful activation.
        startActivityForResult(intent, 100);
	}
	
	public interface OnPageInitListener {
		public Page getPage(int id, CustomActivity activity);
	}
}
