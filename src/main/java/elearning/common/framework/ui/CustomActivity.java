/*
 * Base activity that shows one Page at a time inside a LinearLayout used as its content. It caches
 * Pages by integer id in pageHashMap and keeps the ids of earlier pages in pageHistory as a back
 * stack. Title bar, back key and activity-result events go to the current Page first, and
 * navigation falls back to popping pageHistory. Title bar, tab bar and scroll container belong to
 * the static MainActivity parent, so the activity must be hosted inside one.
 */
package elearning.common.framework.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.login.active.OnActiveStateChanged;
import elearning.base.login.active.activity.ActiveActivity;
import elearning.common.App;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.OnTitleBarClickedListener;
import elearning.common.titlebar.TilteBarEditListener;
import elearning.common.titlebar.TitleBarStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.main.connection.http.ResponseError;
import utils.main.util.ListUtil;
import utils.main.util.LogUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

/**
 * Activity的基类<br>
 * 非启动Activity 包含返回键、顶部标题、左右两个控件的点击事件, 返回键监听<br>
 * 管理页面活动，包括查找，创建，维护<br>
 * 
 * <br>
 * 
 */
@SuppressLint({ "UseSparseArrays", "UseValueOf" })
public abstract class CustomActivity extends ElearningActivity implements
		OnTitleBarClickedListener, OnActiveStateChanged, TilteBarEditListener {

	// Static, so one listener serves every CustomActivity; it is asked for a page before the
	// subclass's initPage.
	private static OnPageInitListener onPageInitListener;

	public static final String TIPS_NO_DATE = "暂无数据";

	public static final String TIPS_NO_RESULT = "找不到相关结果，请重新填写搜索条件";

	public static final String TIPS_SERVER_LOADING_DATE = "正在获取数据，请稍后再试";

	public static final String TIPS_NO_UPDATE = "当前课程没有离线资料，请连接网络后确定是否有资料";

	public static final String TIPS_NEWWORK_IS_MOBILE = "您当前正在使用流量下载！";

	public static final String TIPS_NO_EXAM_LIST = "本课程目前没有作业";

	public static final String TIPS_NO_EXAM = "作业数据初始化失败，请稍候再试";

	public static final String TIPS_NO_HOMEWOKR_SCORE_DATA = "当前作业还没有成绩";

	public static final String TIPS_NO_NETWORK = "网络状态异常，请稍后尝试！";

	public static final String TIPS_NO_SDCARD_DATA = "所需要的相关数据存在问题，请下载最新的数据包";

	// Starts at 0, so openNewPage(0) on a fresh activity returns without opening anything.
	public int currentPageId;

	public Page currentPage;

	/** 页面缓存历史 */
	public List<Integer> pageHistory = new ArrayList<Integer>();

	/** 页面缓存key/value */
	public HashMap<Integer, Page> pageHashMap = new HashMap<Integer, Page>();

	/** MainActivity */
	public static MainActivity mainActivity;

	/** 内容区容器 */
	private LinearLayout content;
	/** Tips */
	private TipsView tipsView;

	// Handlers waiting for activation; sendActiveMsg empties the list after notifying them.
	private List<Handler> mActiveHandlerList = new ArrayList<Handler>();

	/** 在onPause之前为true, 在onResume之后为false */
	protected boolean isPaused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static and overwritten by each created CustomActivity; all title bar and tab calls go
		// through it.
		mainActivity = (MainActivity) getParent();
		content = new LinearLayout(this);
		this.setContentView(content);
	}

	public static void setOnPageInitListener(OnPageInitListener listener) {
		CustomActivity.onPageInitListener = listener;
	}

	public int getTitleBarHeigh() {
		return mainActivity.getTitleBarHeigh();
	}

	/**
	 * 根据Key值从缓存池中获取Page对象，当对象不存在时，调用initPage()方法进行初始化。
	 * 
	 * @param id
	 *            Page的Key值
	 * @return 根据参数id，获取其对应的页面视图。
	 */
	public Page getPageFromMap(int id) {
		Page page = null;
		// A null result from both the listener and initPage is not cached, so creation is retried
		// on every later request for that id.
		if (!pageHashMap.containsKey(id)) {

			if (CustomActivity.onPageInitListener != null) {
				page = CustomActivity.onPageInitListener.getPage(id, this);
			}

			if (page == null) {
				page = initPage(id, this);
			}

			if (page != null) {
				pageHashMap.put(id, page);
			}
		} else {
			page = pageHashMap.get(id);
		}
		return page;
	}

	/**
	 * 子类重写此方法，填充初始化Page的代码（Date的读取也在此方法里面实现）
	 * 
	 * @param pageId
	 *            根据Page的Key值进行对相应数据的获取
	 * @param activity
	 *            调用页面的activity对象
	 * @return 根据参数id，获取其对应的页面视图。
	 */
	public Page initPage(int pageId, CustomActivity activity) {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("ChooseActivity", "dsahoiasjdjokaswoihdj");
		super.onActivityResult(requestCode, resultCode, data);
		currentPage = this.getPageFromMap(currentPageId);
		if (currentPage != null) {
			currentPage.onActivityResult(requestCode, resultCode, data);
		}

		// 激活页面返回且已激活时通知监听者
		if (100 == requestCode) {

			if (resultCode == 1010 && data != null) {
				boolean hasActived = data.getBooleanExtra("hasActived", false);
				if (hasActived) {
					this.sendActiveMsg(1);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		isPaused = false;

		// onPause cleared currentPage, so it is fetched again by currentPageId. release gets false
		// because the page is resumed, not newly opened.
		if (currentPage == null) {
			Page page = this.getPageFromMap(currentPageId);

			if (page != null) {
				currentPage = page;
			}
		}
		if (currentPage != null) {
			receiveAction(); // 调用页面获取焦点时的方法
			currentPage.release(false); // 调用页面的释放方法
			updateTitleBarStyle(false, currentPage.titleBarStyle); // 更新顶部标题栏的显示样式

		}

	}

	public void setTitleBarState(boolean visibility) {
		mainActivity.setTitleBarState(visibility);
	}

	/**
	 * 将页面转变为焦点状态。 本方法必须在调用容器显示前或显示后调用，确保容器中的组件在此方法内对容器中的组件初始化
	 */
	public void receiveAction() {

		// currentPage must be non-null here; title bar visibility follows the page's
		// isShowTitleBar.
		mainActivity.setTitleBarState(currentPage.isShowTitleBar);
		currentPage.receiveFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;

		Page page = getPageFromMap(currentPageId);
		if (page != null) {
			page.missFocus();
		}
		// Clearing it makes onResume repeat the focus, release and title bar steps for the same
		// page.
		currentPage = null;
	}

	/**
	 * 销毁所有历史的Page
	 * */
	@Override
	public void finish() {

		// 删除所有的pageHistory
		while (pageHistory.size() != 0) {
			// Only pages whose ids are in the history are destroyed; any other cached page,
			// including the one on screen, is only dropped when the map is cleared below.
			int id = pageHistory.remove(pageHistory.size() - 1);

			Page page = pageHashMap.remove(id);

			if (page != null) {
				page.destory();
			}
		}

		pageHistory.clear();
		pageHashMap.clear();

		super.finish();
	}

	public boolean onKeyBack() {
		return goBackPage();
	}

	@Override
	public boolean onLeftElementPressed() {
		if (currentPage != null) {
			// The page may consume the left button; otherwise it acts as back navigation.
			if (currentPage.onLeftElementPressed()) {
				return true;
			}
		}

		return goBackPage();
	}

	@Override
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

	/**
	 * 返回上一页面
	 */
	public boolean goBackPage() {
		// Returning false tells callers such as onKeyDown that nothing was popped.
		if (pageHistory.size() == 0) {
			return false;
		}
		int id = pageHistory.remove(pageHistory.size() - 1);
		// openNew false marks a return and is passed on to recycle and release; the popped id is
		// not pushed again.
		openPage(id, false);
		return true;
	}

	/**
	 * 打开新的页面
	 * 
	 * @param pageId
	 */
	public void openNewPage(int pageId) {
		if (currentPageId == pageId) {
			return;
		}

		// 从页面缓存获取页面，不存在时创建
		Page page = this.getPageFromMap(pageId);

		// If the page cannot be created, nothing changes. The outgoing id is pushed only when a
		// page was shown, so the first page opened leaves history empty.
		if (page != null) {

			// 将当前页面id加入历史记录
			// 如果当前页面不为空
			if (currentPage != null) {
				// 把当前放入页面路径, 后面返回时还要再用
				pageHistory.add(currentPageId);
			}

			openPage(pageId, true);
		}
	}

	/**
	 * 打开页面。
	 * 
	 * @param pageID
	 */
	private void openPage(int pageID, boolean openNew) {
		Page page = getPageFromMap(pageID);
		if (page != null) { // 判断页面是否为空
			if (currentPage != null) {
				currentPage.missFocus(); // 页面非焦点状态
				// The outgoing page loses focus and is recycled first. A page with needCache false
				// is then destroyed and evicted, so the next visit builds a new one.
				currentPage.recycle(openNew);

				// 判断当前页面是否需要被缓存，若不需要，则销毁，并将该实例从页面缓存池中移除
				if (!currentPage.needCache) {
					currentPage.destory();
					pageHashMap.remove(currentPageId);
				}
			}

			if (page.isSingle()) {
				// Boxing makes List.remove drop the first entry equal to pageID, not the element
				// at index pageID, so a single page never sits in history below itself.
				pageHistory.remove(new Integer(pageID));
			}

			content.removeAllViews();
			currentPage = page;
			currentPageId = pageID;
			content.addView(currentPage);

			mainActivity.container.scrollTo(0, 0); // 设置容器的滚动条在水平与垂直方向上滚动位置

			receiveAction(); // 调用页面获取焦点时的方法
			currentPage.release(openNew); // 调用页面的释放方法
			updateTitleBarStyle(false, currentPage.titleBarStyle); // 更新顶部标题栏的显示样式

			controlTab();
		}
	}

	private void controlTab() {
		// 判断是否是首页
		boolean isFirstActivity = isFirstPage();

		// The tab bar shows only on the root page, which means an empty history and a page whose
		// isFirstPage is true.
		if (isFirstActivity && currentPage.isFirstPage()) {
			showTab();
		} else {
			hideTab();
		}
	}

	private boolean isFirstPage() {
		return ListUtil.isEmpty(pageHistory);
	}

	public void hideTab() {
		mainActivity.hideTab();
	}

	public void showTab() {
		mainActivity.showTab();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to the page first, then to the history; when both decline, it returns
			// false without calling super.
			if ((currentPage != null && currentPage.onBackKeyDown())
					|| goBackPage()) {
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 更新标题栏
	 */
	public void updateTitleBarStyle(boolean isPaused2,
			TitleBarStyle titleBarStyle) {
		// Skipped while this activity is paused or when the caller passes true.
		if (!isPaused2 && !isPaused) {
			mainActivity.changeTitleBarStyle(titleBarStyle);
		}
	}

	/**
	 * 显示错误信息
	 * 
	 * @param msg
	 */
	public void showTipsDialog(String msg) {
		showTipsDialog(msg, -1);
	}

	/**
	 * 显示错误信息,并返回到上一界面
	 * 
	 * @param msg
	 * @param pageId
	 */
	public void showTipsDialog(String msg, int pageId) {
		showTipsDialog(msg, pageId, null);
	}

	private void showTipsDialog(String msg, final int pageId, Handler handler) {
		DialogUtil dialogUtil = new DialogUtil(this);
		if (msg != null) {
			// The concatenation turns the parsed HTML into a plain string, so formatting spans are
			// dropped; a null message leaves the dialog without text.
			dialogUtil.setMessage(Html.fromHtml(msg) + "");
		}

		dialogUtil.setPositiveButton("关闭");

		final Handler fhandler = handler;
		dialogUtil.setDialogListener(new DialogListener() {
			@Override
			public void positive(Dialog dialog) {
				dialog.cancel();

				// With pageId -1, closing only dismisses the dialog. Otherwise it acts only if the
				// raising page is still shown: for example, pageId 5 with currentPageId 5 goes
				// back or sends message 0 to the handler, while currentPageId 7 does nothing.
				if (pageId != -1 && pageId == currentPageId) {
					if (fhandler == null) {
						goBackPage();
					} else {
						fhandler.sendEmptyMessage(0);
					}

				}
			}

			@Override
			public void cancel(Dialog dialog) {

			}
		});

		dialogUtil.showDialog();
	}

	/**
	 * 显示错误信息,不返回上一页面
	 * 
	 * @param spareMsg
	 */
	public void showTipsDialogWithoutGoBack(String spareMsg) {
		int errPageId = -1;
		// A pending server error takes precedence over spareMsg and is cleared once shown, so it
		// is reported only once.
		String el_errorInfo = ResponseError.getErrorInfo();

		if (el_errorInfo != null && !el_errorInfo.equals("")) {
			this.showTipsDialog(el_errorInfo, errPageId);
			ResponseError.clearErrorInfo();
		} else {
			this.showTipsDialog(spareMsg, errPageId);
		}

	}

	/**
	 * 显示错误信息,并返回到就的Page
	 * 
	 * @param spareMsg
	 * @param page
	 */
	public void showTipsDialogWithGoBack(String spareMsg, Page page) {
		// Ignored unless page is the one on screen, so a late callback from a page already left
		// shows nothing.
		if (currentPage != page) {
			return;
		}
		Integer errPageId = new Integer(currentPageId);

		String el_errorInfo = ResponseError.getErrorInfo();
		if (el_errorInfo != null && !el_errorInfo.equals("")) {
			this.showTipsDialog(el_errorInfo, errPageId);
			ResponseError.clearErrorInfo();
		} else {
			this.showTipsDialog(spareMsg, errPageId);
		}

	}

	/**
	 * 显示dialog,点确定执行handler
	 * 
	 * @param spareMsg
	 * @param page
	 * @param handler
	 */
	public void showDlgWithCallback(String spareMsg, Page page, Handler handler) {
		// The handler replaces goBackPage when the dialog is closed.
		if (currentPage != page) {
			return;
		}
		String el_errorInfo = ResponseError.getErrorInfo();
		if (el_errorInfo != null && !el_errorInfo.equals("")) {
			this.showTipsDialog(el_errorInfo, currentPageId, handler);
			ResponseError.clearErrorInfo();
		} else {
			this.showTipsDialog(spareMsg, currentPageId, handler);
		}
	}

	public void showTips(String msg) {
		if (tipsView == null) {
			tipsView = new TipsView(this);
		}
		tipsView.show(msg);
	}

	public void hideTips() {
		if (tipsView != null) {
			tipsView.hide();
		}
	}

	class TipsView extends LinearLayout {

		TextView textView;

		public TipsView(Context context) {
			super(context);
			setGravity(Gravity.CENTER_HORIZONTAL);
			setClickable(true);
			setBackgroundColor(getResources().getColor(R.color.bg));
			// -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the overlay fills the window. The text
			// sits a quarter of the screen height down, for example 480 px on a 1920 px screen.
			LayoutParams l = new LayoutParams(-1, -1);
			this.setLayoutParams(l);

			textView = new TextView(context);
			textView.setTextSize(18);
			textView.setTextColor(getResources().getColor(R.color.tips_text));
			textView.setLineSpacing(10, 1);
			textView.setGravity(Gravity.CENTER);

			LayoutParams params = new LayoutParams(-2, -2);
			params.setMargins(0, App.getScreenParams().getHeight() / 4, 0, 0);

			addView(textView, params);

			// The view adds itself over the content when constructed; being clickable, it takes
			// touches meant for the page beneath.
			CustomActivity.this.addContentView(this, new LayoutParams(-1, -1));
		}

		public void show(String text) {
			setVisibility(View.VISIBLE);
			textView.setText(text);
		}

		public void hide() {
			setVisibility(View.GONE);
		}
	}

	public interface OnPageInitListener {
		public Page getPage(int pageId, CustomActivity customActivity);
	}

	@Override
	public void addActiveHandler(Handler handler) {
		mActiveHandlerList.add(handler);
	}

	@Override
	public void removeActiveHandler(Handler handler) {
		mActiveHandlerList.remove(handler);
	}

	@Override
	public void sendActiveMsg(int msg) {
		// Each handler gets the message once; listeners must register again for the next
		// activation.
		if (!ListUtil.isEmpty(mActiveHandlerList)) {
			for (Handler handler : mActiveHandlerList) {
				handler.sendEmptyMessage(msg);
			}
			mActiveHandlerList.clear();
		}
	}

	public void gotoActiveActivity() {
		Intent activeIntent = new Intent(this, ActiveActivity.class);
		startActivityForResult(activeIntent, 100);
	}

}
