/*
 * Lists the question topics of one class, 10 per page, through the course logic, using the classId
 * taken from the intent. The title bar's left button closes the screen. The right button opens the
 * post screen from getPostClass, which subclasses can replace, and passes the same classId with
 * request code 12314. When that screen returns RESULT_OK, the list calls updateLastState and the
 * latest page is reloaded. Load results arrive as two message codes that handleStateMessage routes
 * to load-more or load-last handling.
 */
package elearning.qsxt.train.ui.course.qanda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import elearning.common.App;
import elearning.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.train.ui.course.qanda.basic.BasicTopicListActivity;

/**
 * 帖子列表界面。
 */
public class TopicListActivity extends BasicTopicListActivity {

	private static final String TITLE = "课程问答";
	/**
	 * Read in getIntentExtra and reused for both page requests and new posts.
	 */
	private String mClassId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		style_2.rightElementStyle = 20;
		titleBar.updateTitleBar(style_2);
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
			@Override
			public void leftPressed() {
				finish();
			}

			@Override
			public void rightPressed() {
				// 新帖
				Intent intent = new Intent(TopicListActivity.this, getPostClass());
				intent.putExtra("classId", mClassId);
				startActivityForResult(intent, 12314);
			}
		});
	}

	protected Class<? extends PostActivity> getPostClass(){
		return PostActivity.class;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 12314 && resultCode == Activity.RESULT_OK) {
			mListView.updateLastState();
			updateLast();
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 12311:
			handleLoadMore(msg);
			break;
		case 12310:
			handleLoadLast(msg);
			break;
		}
	}

	@Override
	protected String getTitleName() {
		return TITLE;
	}
	
	/**
	 * 获取Topic的列表的具体实现
	 */
	@Override
	protected void getResourseList() {
		Bundle bundle = new Bundle();
		bundle.putString("schoolId", App.getSchoolId());
		bundle.putString("studentId", App.getStudentId());
		bundle.putString("classId", mClassId);
		bundle.putString("pageIndex", mCorrrentPageIndex + "");
		bundle.putString("pageSize", "10");
		mCourseLogic.getTopicList(bundle, mClassId);
	}

	@Override
	protected void getIntentExtra() {
		mClassId = getIntent().getStringExtra("classId");
	}
}
