/*
 * Shows a fixed school-information screen: the constructor sets the title and title bar and
 * inflates the aboutschool layout into the page, and gaining focus reloads nothing.
 */
package elearning.common.view.page;

import android.view.LayoutInflater;

import com.feifanuniv.elearningmain.R;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

/**
 * 关于学校(网院简介)
 */
public class AboutSchoolPage extends Page {

	public AboutSchoolPage(CustomActivity activity) {
		super(activity);
		title = "网院信息";
		titleBarStyle = new TitleBarStyle(title);
		
		LayoutInflater.from(activity).inflate(R.layout.aboutschool, this);

	}

	@Override
	public void receiveFocus() {
		
	}
}
