/*
 * A page that shows an image-text button container inside a full-size ScrollView and keeps the
 * title bar in step with it. The constructor builds the container through initContainer, wires its
 * content-change callback to rebuild titleBarStyle, runs the initTitleBar hook, then fills the
 * container using the title text. Back presses and left title bar presses are handed to the
 * container. Activation is read once at construction; if the user is not yet active, a monitor
 * registered on the activity flips the flag later, and subclasses pair the flag with the dialog
 * helpers.
 */
package elearning.common.framework.ui.page;

import android.app.Dialog;
import android.widget.ScrollView;

import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.base.login.active.ActiveState;
import elearning.common.App;
import elearning.common.config.features.model.ImgTextBtnInfo;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;

import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

public abstract class ITBContainerPage extends Page
{
	public ImgTextBtnContainer container;
	protected boolean isMorePage = false;
	protected boolean isActived;
	private ScrollView mScrollView;

	/**
	 * This is created before the constructor body runs. Any active-change callback marks the page
	 * active without checking App again.
	 */
	protected ActiveState mActiveState = new ActiveState() {
		
		@Override
		protected void onActiveChanged() {
			ITBContainerPage.this.isActived = true;
		}
	};
	
	public ITBContainerPage(CustomActivity activity,ImgTextBtnInfo[] imgTextBtnInfos)
	{
		super(activity);

		// initContainer and initTitleBar are called from this constructor. Subclass overrides
		// therefore run before the subclass's own field initializers have been applied.
		container = initContainer();
		container.setOnContentChangedListener(new ImgTextBtnContainer.OnContentChanged() {
			
			@Override
			public void onChanged(String name, int index) {
				// Each content change wraps the previous style with the new name. The left element
				// is 5 only for the first item of a page marked as a more page, otherwise 4, and
				// the style goes straight to the activity rather than through a handler.
				titleBarStyle = new TitleBarStyle(name,titleBarStyle);
				if(index == 0 && ITBContainerPage.this.isMorePage)
				{
					titleBarStyle.leftElementStyle = 5;
				}
				else
				{
					titleBarStyle.leftElementStyle = 4;
				}
				customActivity.updateTitleBarStyle(!isOnTop,titleBarStyle);
			}
		});
		
		// This runs before create so a subclass can set titleBarStyle.centerElementBody, which
		// both create and refresh pass to the container.
		initTitleBar();
		container.create(titleBarStyle.centerElementBody, imgTextBtnInfos);
		
		mScrollView = new ScrollView(customActivity);
		mScrollView.addView(container);
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setFillViewport(true);
		
		LayoutParams lpLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		addView(mScrollView,lpLayoutParams);
		
		// The monitor is registered only when the user is not already active, so an active page
		// never listens.
		isActived = hasActived();
		if (!isActived) {
			mActiveState.registeMonitor(activity);
		}
	}

	protected ImgTextBtnContainer initContainer() {
		return new ImgTextBtnContainer(customActivity);
	}
	
	protected void initTitleBar() {
		
	}

	public void refresh()
	{
		if (container != null) {
			container.refresh(titleBarStyle.centerElementBody);
		}
	}

	@Override
	public boolean onBackKeyDown()
	{
		// The container's back navigation result becomes this page's answer, and Page's
		// keyboard-closing default is not run.
		return container.showBack();
	};
	
	@Override
	public boolean onLeftElementPressed() 
	{
		return container.showBack();
	};
	
	protected void showActiveDialog()
	{
		DialogUtil dialogUtil = new DialogUtil(customActivity);
		dialogUtil.setMessage("亲,该功能需要先激活用户");
		dialogUtil.setPositiveButton("激  活");
		dialogUtil.setCancelButton("不激活");
		dialogUtil.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				
				customActivity.gotoActiveActivity();
				dialog.dismiss();
				
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.dismiss();
				
			}
		});

		dialogUtil.showDialog();
	}
	
	protected void showPaymentDialog()
	{
		DialogUtil dialogUtil = new DialogUtil(this.customActivity);
		dialogUtil.setMessage("亲,该功能需要先完成支付操作,是否确认进入支付页面?");
		dialogUtil.setPositiveButton("确 认");
		dialogUtil.setCancelButton("取 消");
		dialogUtil.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {

				customActivity.openNewPage(getPayInfoPageId());
				dialog.dismiss();

			}

			@Override
			public void cancel(Dialog dialog) {
				
				dialog.dismiss();

			}
		});

		dialogUtil.showDialog();
	}
	
	/**
	 * Page id opened by the payment dialog's confirm button; subclasses may override it.
	 */
	protected int getPayInfoPageId()
	{
		return 8001;
	}
	
	protected boolean hasActived(){
		return App.isActivated();
	}
	
	protected final boolean isZsdx(){
		return App.schoolType == App.SchoolType.ZSDX;
	}
	
	protected final boolean isJskf(){
		return App.schoolType == App.SchoolType.JSKF;
	}
	
	protected final boolean isZgny(){
		return App.schoolType == App.SchoolType.ZGNY;
	}
	
	protected final boolean isTjdx(){
		return App.schoolType == App.SchoolType.TJDX;
	}
	
	protected boolean isXbgy(){
		return App.schoolType == App.SchoolType.XBGY;
	}
}
