/*
 * Wraps the LoadingView that SemesterOptionView2 supplies for a parent container and tracks
 * whether it is open, so show toggles it and close only acts when it is open. The LoadingView
 * reports back through dropDownHandler, and item taps reach subclasses through onItemClick with
 * the list position.
 */
package elearning.common.view.dropdown;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能描述：显示当前页面的学年学期列表
 * ListView,及若干点击返回事件
 */
public abstract class BaseDropDown {

	private SemesterOptionView2.LoadingView mLoadingView;// 学年学期列表控件；
	/**
	 * Starts false because the overlay is not added to its container until the first show.
	 */
	private boolean isDropDownListShow = false;// 学年学期控件显示标志
	
	/**
	 * 功能描述：初始化LoadingView。
	 */	
	public BaseDropDown(ViewGroup parent,List<SemesterOption> dataList){
		initDropDownList(parent,dataList);
	}
	
	/**
	 * 功能描述：返回学年学期控件当前显示状态。
	 */
	public boolean isShow(){
		return isDropDownListShow;
	}
	
	/**
	 * 功能描述：打开/关闭学年学期下拉放大缩小效果。
	 */
	public void show(){
		// The first call opens and sets the flag; the next call closes and clears it.
		if (isDropDownListShow) {
			closeOpration();
			isDropDownListShow = false;
		} else {
			openOpration();
			isDropDownListShow = true;
		}
	}
	
	/**
	 * 功能描述：关闭学年学期下拉缩小效果
	 */
	public void close(){
		if(isDropDownListShow){
			closeOpration();
			isDropDownListShow = false;
		}
	}
	
	/**
	 * 功能描述：打开学年学期下拉放大效果。
	 */
	private void openOpration() {
		if (mLoadingView != null)
			mLoadingView.show();
	}
	/**
	 * 功能描述：关闭学年学期下拉缩小效果。
	 */
	private void closeOpration() {
		if (mLoadingView != null)
			mLoadingView.hide();
	}
	
	/**
	 * 功能描述：初始化 LoadingView。
	 */
	private void initDropDownList(ViewGroup parent,List<SemesterOption> dataList){
		// dropDownHandler is already assigned here, because field initialisers run before the
		// constructor body.
		mLoadingView = SemesterOptionView2.getIntance().make(parent,dataList, dropDownHandler);
	}

	/**
	 * 功能描述：数据更新
	 */
	protected void refresh(){
		mLoadingView.refresh();
	}
	
	/**
	 * 功能描述：Item点击事件
	 */
	protected abstract void onItemClick(int position);
	
	/**
	 * 功能描述：表示当前学年学期DropDownList的消息Handler
	 * 用于处理一些消息中事件
	 */
	private Handler dropDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both messages, what 1 for a background tap and what 2 for an item tap, are sent as
			// the LoadingView hides, so the flag is cleared for either.
			isDropDownListShow = false;
			switch (msg.what) {
			case 2:
				// obj holds the autoboxed list position set by the item listener.
				onItemClick((Integer) msg.obj);
				break;
			default:
				break;
			}
		}
	};
}
