/*
 * Activity that hosts the two academic-affairs pages, mapping code 201 to the list and 202 to the
 * detail page. Any other code gives null. onCreate opens the list, and the list opens the detail
 * by code.
 */
package elearning.base.eduwork;

import android.os.Bundle;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;

/**
 * 
 * 辅助教务系统统一Activity承载
 * 
 */
public class MyWorkActivity extends CustomActivity {

	public Page initPage(int code, CustomActivity customActivity) {
		Page page = null;
		switch (code) {
		case 201: // 我的教务列表页
			page = new MyEduWorkPage(customActivity);
			break;
		case 202: // 我的教务详情页
			page = new MyEduWorkItemPage(customActivity);
			break;
		}
		return page;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the activity is set up before the first page opens.
		openNewPage(201);
	}

}
