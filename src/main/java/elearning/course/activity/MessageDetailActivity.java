/*
 * Shows one notice's detail. initData reads the notice id from the "NewsId" extra, shows a
 * progress dialog and asks the course logic for the detail. The logic answers from a worker thread
 * with message 12292, which handleStateMessage turns into the title, a formatted date and the web
 * view's content. Back first walks the web view's history.
 */
package elearning.course.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import base.common.framwork.activity.extend.BasicWebActivity;

import edu.www.xndx.R;

import elearning.CApplication;
import elearning.course.logic.ICourseLogic;
import elearning.course.model.MessageDetail;

import utils.base.util.dialog.ProgressDialog;
import utils.main.util.DateUtil;

/**
 * 消息详细内容
 *
 */
public class MessageDetailActivity extends BasicWebActivity {
	protected ProgressDialog mLoadingDlg;
	private String messageId;
	private ICourseLogic  mCourseLogic;
	private TextView titleTxt,dateTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleTxt=(TextView)findViewById(R.id.detail_title);
		dateTxt=(TextView)findViewById(R.id.detail_date);
	}
	
	@Override
	protected void initData() {
		getIntentExtra();
		// LOAD_NO_CACHE makes the web view fetch content from the network each time rather than
		// from its cache.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The dialog is kept in a field so the 12292 handler can dismiss it, which it does even
		// when the result is null.
		mLoadingDlg = showProgressDialog("\u8bf7\u7a0d\u5019");
		   Bundle param = new Bundle();
		   param.putString("NewsId",messageId);
		   param.putString("SessionKey", CApplication.getSessionKey());
           mCourseLogic.getMessageDetail(param,messageId);
	}
	
	
	private void getIntentExtra(){
		messageId=getIntent().getStringExtra("NewsId");
	}
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_message_detail;
	}

	@Override
	protected String getTitleName() {
		return "\u901a\u77e5\u8be6\u60c5";
	}

	@Override
	protected void initLogics() {
		mCourseLogic=(ICourseLogic)this.getLogicByInterfaceClass(ICourseLogic.class);
	}
	
	@Override
	public void onBackPressed() {
        if (webview.canGoBack()) {  
        	webview.goBack();  
        }  
        else{
            super.onBackPressed();
        }
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// message detail loaded
		case 12292:
			if (mLoadingDlg!=null&&mLoadingDlg.isShowing()){
				mLoadingDlg.dismiss();
			}
			if (msg.obj!=null){
				MessageDetail  message=(MessageDetail)msg.obj;
				titleTxt.setText(message.getTitle());
				dateTxt.setText(DateUtil.getTimeFromServerData(message.getCreateTime()));
				progressBar.setVisibility(View.VISIBLE);
				// URL content is loaded as is when it starts with "http"; otherwise it is a path
				// relative to the college host, which is prepended.
				if (message.isUrl()){
					String url="";
					if(message.getContent().startsWith("http")){
						url=message.getContent();
					}else{
						url=message.getCollegeHost()+message.getContent();
					}
					webview.loadUrl(url);
				}
				else{
					// Inline content goes through Html.fromHtml, and its text form is loaded with
					// the college host as base URL so relative references resolve against that
					// host.
					webview.loadDataWithBaseURL(message.getCollegeHost(), Html.fromHtml(message.getContent()).toString(),
							"text/html", "utf-8", null);
				}
			}
			break;
		default:
			break;
		}
	}
}
