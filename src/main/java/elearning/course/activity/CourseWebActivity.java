/*
 * Opens a web page for one course or account module in the base WebView, choosing the URL from the
 * module name passed in the intent. initData reads the course id and courseware code, turns off
 * caching and shows the progress bar. It then either shows a one-button network-error dialog that
 * finishes the screen or loads the URL from switchUrl. switchUrl depends on mModuleName, which is
 * set only as a side effect of getTitleName.
 */
package elearning.course.activity;

import android.view.View;
import android.webkit.WebSettings;

import base.common.framwork.activity.extend.BasicWebActivity;

import edu.www.xndx.R;

import elearning.CApplication;
import elearning.base.login.model.User;
import elearning.common.App;

import utils.base.util.dialog.ConfirmSingleBtnDialog;

public class CourseWebActivity extends BasicWebActivity {

	/**
	 * Set only inside getTitleName; switchUrl calls equals on it, so it must be filled before
	 * initData loads the page.
	 */
	private String mModuleName;
	private String mCourseId;
	private String mCoursewareCode;

	@Override
	protected void initData() {
		getIntentExtra();
		
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The progress bar is made visible before the load starts, including on the network-error
		// path.
		progressBar.setVisibility(View.VISIBLE);
		
		// On a network error no URL is loaded and the dialog's only button finishes the activity.
		if (isNetworkError()) {
			showSingleBtnConfirmDialog("暂无数据", "网络已断开，请检查网络是否连接！", new ConfirmSingleBtnDialog.ConfirmDialogSingleBtnListener() {

				@Override
				public void positive() {
					finish();
				}
			});
		} else {
			webview.loadUrl(switchUrl());
		}
	}

	private void getIntentExtra() {
		mCourseId = getIntent().getStringExtra("CourseId");
		mCoursewareCode = getIntent().getStringExtra("CoursewareCode");
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_webview;
	}

	@Override
	protected String getTitleName() {
		// Caching the extra here is what gives switchUrl its module name.
		mModuleName = getIntent().getStringExtra("ModuleName");
		return mModuleName;
	}

	@Override
	protected void initLogics() {
	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView's history before leaving the screen.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Compares the module name with string resources in a fixed order and builds the first
	 * matching URL from App.getUser() and the intent values. Discussion and notice pick a teacher
	 * or student URL by CApplication.isTeacher(). Teachers are identified by login id and students
	 * by study number.
	 */
	protected String switchUrl() {
		User customer = App.getUser();
		
		if (mModuleName.equals(getResources().getString(R.string.course_discussion))) { // 课程讨论
			return CApplication.isTeacher() ? 
					("http://learn-portal.example/front/teacher/toTeachAPP?teaAccount=" + customer.getLoginId() + 
							"&courseCode=" + mCourseId + 
							"&sign=16") :
							
							("http://learn-portal.example/front/student/toStudyApp?studentCode=" + customer.getStudyNumber() + 
									"&courseCode=" + mCourseId + 
									"&sign=11"); 

		} else if (mModuleName.equals(getResources().getString(R.string.course_answer_for_student))) { // 课程答疑
			return "http://learn-portal.example/front/student/toStudyApp?studentCode="+customer.getStudyNumber()+
					"&courseCode="+mCourseId+
					"&sign=10";

		} else if (mModuleName.equals(getResources().getString(R.string.course_assignment))) { // 完成作业
			return "http://learn-portal.example/front/student/todoHomeworkApp?studentCode="+customer.getStudyNumber()+
					"&courseCode="+mCourseId;

		} else if (mModuleName.equals(getResources().getString(R.string.course_study_progress))) { // 学习进度
			// The study-progress URL carries the login id, password and session key, plus the
			// course id and courseware code read from the intent.
			return "http://service-gateway.example:8080/ufs/courseStudyProgress?cn="+"edu.www.xndx" +
					"&un="+customer.getLoginId()+
					"&pwd="+customer.getPassword()+
					"&ssk="+customer.getSessionKey()+
					"&courseId="+mCourseId+
					"&coursewareCode="+mCoursewareCode;  
			
		} else if (mModuleName.equals(getResources().getString(R.string.course_answer_for_teacher))) { // 老师在线答疑
			return "http://learn-portal.example/front/teacher/toTeachAPP?teaAccount="+customer.getLoginId()+
					"&courseCode="+mCourseId+
					"&sign=15";

		} else if (mModuleName.equals(getResources().getString(R.string.course_notice))) { // 课程公告
			return CApplication.isTeacher() ? 
					("http://learn-portal.example/front/teacher/toTeachAPP?teaAccount="+customer.getLoginId()+
							"&courseCode="+mCourseId+
							"&sign=17") :
							
							("http://learn-portal.example/front/student/toStudyApp?studentCode="+customer.getStudyNumber()+
									"&courseCode="+mCourseId+
									"&sign=17"); 
					

		} else if (mModuleName.equals(getResources().getString(R.string.my_pay))) { // 我的缴费
			// The three account pages take only the login id and ignore the course values.
			return    "http://service-gateway.example:8080/ufs/feeInfoList?"+
					"cn="+"edu.www.xndx"+"&un="+customer.getLoginId();
					
		} else if (mModuleName.equals(getResources().getString(R.string.my_course_score))) { // 我的成绩
			return    "http://service-gateway.example:8080/ufs/courseScore?"+
					"cn="+"edu.www.xndx"+"&un="+customer.getLoginId();
					
		} else if (mModuleName.equals(getResources().getString(R.string.my_exam))) { // 我的考务
			return    "http://service-gateway.example:8080/ufs/examPlan?"+
					"cn="+"edu.www.xndx"+"&un="+customer.getLoginId();
			
		}

		// When no module name matches, loadUrl receives an empty string.
		return "";
	}

}
