/*
 * Shows a fixed school website inside the web view inherited from BaseWebviewLoadData, with its
 * own title, and makes the progress bar visible just before the URL load starts.
 */
package elearning.base.more.about;

import android.view.View;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.webpage.BaseWebviewLoadData;

public class SchoolWebPage extends BaseWebviewLoadData {

    public SchoolWebPage(CustomActivity parentActivity) {
        super(parentActivity);
        this.titleBarStyle = new TitleBarStyle("学校网站");
    }

    @Override
    public void initializeContent() {
        progressBar.setVisibility(View.VISIBLE);
        webview.loadUrl("http://school.example");
    }

}
