/*
 * Shows one notice in full and marks it read. On focus it takes the notice chosen on the list
 * page, or failing that the one from the notification screen, and clears the static field it took.
 * It then fills the title, the date and an HTML body. An unread notice is flagged read on the
 * shared object and in the local database, then reported to the server on a background thread.
 */
package elearning.common.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.more.push.NotificationActivity;
import elearning.common.db.push.LineMessageDBUtil;
import elearning.common.entity.LineMessage;
import elearning.common.entity.LineMsgUpdateManager;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import utils.main.util.DateUtil;

/**
 * 详情内：如果此时未读，标记为已读
 */
public class PushMessageDetailPage extends Page {
	
	private TextView mDate;
	private WebView webView;
	private TextView mTitle;
	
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
	public void receiveFocus() {
		LineMessage lineMessage = PushMessagePage.message;
		if(lineMessage == null){
			lineMessage = NotificationActivity.message;
			NotificationActivity.message = null;
		}
		else 
			PushMessagePage.message = null;
		
		if(lineMessage != null){
			mTitle.setText(lineMessage.title);
			mDate.setText(DateUtil.getDateFromMillis(lineMessage.publishedTime));
			// The body is loaded as UTF-8 HTML with no base URL.
			webView.loadDataWithBaseURL(null, lineMessage.content, "text/html", "UTF-8", webView.getOriginalUrl());
			
			//update 
			if(!lineMessage.hasRead){
				// The flag is set on the same object the list page holds, so the list shows it as
				// read when it repaints on focus.
				lineMessage.hasRead = true;
				new LineMessageDBUtil(customActivity).mark(lineMessage);
				final int id = lineMessage.id;
				new Thread(){
					@Override
					public void run() {
						Bundle bundle = new Bundle();
						// Only the id is sent, as a string under the key id.
						bundle.putString("id", ""+ id);
						getLineMsgUpdate().getDataFromServer(bundle);
					}
				}.start();
			}
		}
	}
	
	public LineMsgUpdateManager getLineMsgUpdate(){
		return LineMsgUpdateManager.getInstance(customActivity);
	}
	
	@Override
	public boolean isSingle() {
		return true;
	}
}
