/*
 * Builds the after-sales service page and shows the installed app's version name in the
 * about_version text view.
 */
package elearning.base.more.service;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class AfterServicePage extends Page {

    public AfterServicePage(CustomActivity customActivity) {
        super(customActivity);
        title = "售后服务";
        titleBarStyle = new TitleBarStyle(title);
        LayoutInflater.from(customActivity).inflate(R.layout.after_service, this);
        TextView mTextView =(TextView) findViewById(R.id.about_version);
        String verName;
         try {
              // The version name is looked up through the package manager for this activity's own
              // package. If the lookup throws, the text view keeps whatever the layout set and the
              // stack trace is printed.
              verName = customActivity.getPackageManager().
             getPackageInfo(customActivity.getPackageName(), 0).versionName;
              mTextView.setText(verName);
         } catch (Exception e) {
              e.printStackTrace();
         }
    }

    @Override
    public void receiveFocus() {

    }
}
