/*
 * Shows one push message as title, date and HTML body, and marks it read. The message comes
 * through a static field, either PushMessagePage.message or NotificationActivity.message;
 * receiveFocus takes it and clears the field it used, so each handoff is shown once. The first
 * view of an unread message sets hasRead in memory, in the local database through mark, and on the
 * server through LineMsgUpdateManager on a separate thread.
 */
package elearning.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.more.push.NotificationActivity;
import utils.main.util.DateUtil;
import elearning.db.push.LineMessageDBUtil;
import elearning.entity.LineMessage;
import elearning.entity.LineMsgUpdateManager;

/**
 * 推送消息详情
 */
public class PushMessageDetailPage extends Page {

    private WebView webView;
    private TextView mTitle;
    private TextView mDate;

    public PushMessageDetailPage(CustomActivity customActivity) {
        super(customActivity);
        needCache = false;
        title = "通知详情";
        titleBarStyle = new TitleBarStyle(title);
        View view = LayoutInflater.from(customActivity).inflate(R.layout.news_detail, null);
        addView(view);
        webView = (WebView) view.findViewById(R.id.news_detail_content);
        mDate = (TextView) view.findViewById(R.id.news_detail_date);
        mTitle = (TextView) view.findViewById(R.id.news_detail_title);
    }

    @Override
    public boolean isSingle() {
        return true;
    }

    @Override
    public void receiveFocus() {
        // The list page's message is checked first; if both fields are set, the notification one
        // stays for a later call.
        LineMessage message = PushMessagePage.message;
        // 消息可能来自列表页，也可能来自通知栏
        if (message == null) {
            message = NotificationActivity.message;
            NotificationActivity.message = null;
        } else {
            PushMessagePage.message = null;
        }
        if (message != null) {
            mTitle.setText(message.title);
            mDate.setText(DateUtil.getDateFromMillis(message.publishedTime));
            // The body is loaded as UTF-8 HTML with no base URL.
            webView.loadDataWithBaseURL(null, message.content, "text/html", "UTF-8", webView.getOriginalUrl());
            // Only unread messages trigger updates, so reopening a message sends no further server
            // call.
            if (!message.hasRead) {
                message.hasRead = true;
                LineMessageDBUtil lineMessageDBUtil = new LineMessageDBUtil(customActivity);
                lineMessageDBUtil.mark(message);
                // The id is copied into a final local so the anonymous thread can use it.
                final int id = message.id;
                // The server update runs on its own thread so receiveFocus returns without
                // waiting; its result is ignored.
                new Thread() {
                    @Override
                    public void run() {
                        Bundle b = new Bundle();
                        b.putString("id", id + "");
                        getLineMsgUpdate().getDataFromServer(b);
                    }
                }.start();
            }
        }
    }

    public LineMsgUpdateManager getLineMsgUpdate() {
        return LineMsgUpdateManager.getInstance(customActivity);
    }
}
