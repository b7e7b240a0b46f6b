/*
 * Help page that loads one fixed web document into the shared webview page, making the progress
 * bar visible before the load starts.
 */
package elearning.base.more.help;

import android.view.View;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.webpage.BaseWebviewLoadData;

public class HelpeDocumentPage extends BaseWebviewLoadData {

    public HelpeDocumentPage(CustomActivity activity) {
        super(activity);
        titleBarStyle = new TitleBarStyle("帮助文档");
    }

    @Override
    public void initializeContent() {
        progressBar.setVisibility(View.VISIBLE);
        webview.loadUrl("http://www.helpdocs.example/user-help/android.html");
    }
}
