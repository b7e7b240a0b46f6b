/*
 * Shows a static school-information page: the constructor sets the title bar and inflates a fixed
 * layout, and receiveFocus does nothing, so the page never reloads.
 */
package elearning.view.page;

import android.view.LayoutInflater;

import com.feifanuniv.elearningmain.R;

import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBarStyle;

public class AboutSchoolPage extends Page {

    public AboutSchoolPage(CustomActivity customActivity) {
        super(customActivity);
        title = "网院信息";
        titleBarStyle = new TitleBarStyle(title);
        LayoutInflater.from(customActivity).inflate(R.layout.aboutschool, this);

    }

    @Override
    public void receiveFocus() {

    }
}
