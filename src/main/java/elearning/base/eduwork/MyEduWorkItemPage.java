/*
 * Web page that shows the entry picked on the list page. The entry is read from the static
 * MyEduWorkPage.currentMyEduWork when content initializes, and the right title-bar button reloads
 * its address.
 */
package elearning.base.eduwork;

import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.webpage.BaseWebviewLoadData;

import utils.main.util.ToastUtil;

/**
 * 我的教务小页面
 * 
 */
public class MyEduWorkItemPage extends BaseWebviewLoadData {

	
	private MyEduWork myEduWork;
	
	public MyEduWorkItemPage(CustomActivity customActivity) {
		super(customActivity);
	}

	@Override
	public void initializeContent() {	
			myEduWork=MyEduWorkPage.currentMyEduWork;
			// With no entry selected, the title is empty and update loads nothing.
			titleBarStyle=new TitleBarStyle(myEduWork!=null?myEduWork.name:"", 9, "刷新");
			// Being offline only shows a toast. The load is still attempted.
			if (!NetworkReceiver.isNetworkAvailable()) {
				ToastUtil.toast(customActivity, "网络状态异常，请稍后尝试！");
			}
		  	update();
	}
	
	private void update(){
		if(myEduWork!=null){
			progressBar.setVisibility(VISIBLE);
			webview.loadUrl(myEduWork.url);
		}
	}
	
	@Override
	public boolean onRightElementPressed() {
		update();
		return true;
	}

}
