/*
 * Loads a course introduction through the course logic and shows its HTML in the base class's
 * WebView. initData reads the course id, turns off caching, shows a wait dialog and sends the
 * request. The result comes back as message 12294 carrying a CourseIntro. A network error closes
 * the screen through a one-button dialog instead of handling any message.
 */
package elearning.course.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import base.common.framwork.activity.extend.BasicWebActivity;

import edu.www.xndx.R;

import elearning.CApplication;
import elearning.course.logic.ICourseLogic;
import elearning.course.model.CourseIntro;

import utils.base.util.dialog.ConfirmSingleBtnDialog;
import utils.base.util.dialog.ProgressDialog;

public class CourseIntroActivity extends BasicWebActivity {
	private ICourseLogic mCourseLogic;
	
	protected ProgressDialog mLoadingDlg;
	
	private String mCourseId;

	@Override
	protected void initData() {
		// The course id must be read before the request bundle is built, or a null "CourseId" is
		// sent.
		getIntentExtra();

		// LOAD_NO_CACHE makes the WebView skip its cache, so the content is always fetched again.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		mLoadingDlg = showProgressDialog("请稍候");
		Bundle bundle = new Bundle();
		bundle.putString("SessionKey", CApplication.getSessionKey());
		bundle.putString("CourseId", mCourseId);
		mCourseLogic.getCourseIntro(bundle);
	}
	
	private void getIntentExtra() {
		mCourseId = getIntent().getStringExtra("CourseId");
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_webview;
	}

	@Override
	protected String getTitleName() {
		return getIntent().getStringExtra("ModuleName");
	}
	
	@Override
	protected void initLogics() {
		mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
	}
	
	@Override
	public void onBackPressed() {
		// Back first steps through the WebView's history and leaves the screen only when there is
		// no earlier page.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		// The network check runs before the message is looked at, so on an error every message
		// only produces the dialog, whose button finishes the activity.
		if (isNetworkError()) {
			showSingleBtnConfirmDialog("暂无数据", "网络已断开，请检查网络是否连接！", new ConfirmSingleBtnDialog.ConfirmDialogSingleBtnListener() {
				
				@Override
				public void positive() {
					finish();
				}
			});
		} else{
			super.handleStateMessage(msg);
			switch (msg.what) {
			case 12294:
				if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
					mLoadingDlg.dismiss();
				}
				
				progressBar.setVisibility(View.VISIBLE);
				
				CourseIntro courseIntro = (CourseIntro) msg.obj;
				// A missing intro and an empty content string are treated the same way: a toast,
				// and nothing is loaded.
				if (courseIntro == null || TextUtils.isEmpty(courseIntro.getCourseIntroContent())) {
					showToast("暂无数据");
				} else {
					// With a null base URL the content is rendered as UTF-8 HTML straight from the
					// string, and links resolve without a base.
					webview.loadDataWithBaseURL(null, courseIntro.getCourseIntroContent(), "text/html", "utf-8", null);
				}
				break;
			default:
				break;
			}
		}
	}

}
