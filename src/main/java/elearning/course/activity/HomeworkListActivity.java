/*
 * Shows a teacher the paged homework questions of one course and opens the grading screen for a
 * question that still has unmarked answers. Course code and term come from the intent and are
 * passed on both to each page request and to the grading screen. Each first-page reply also fills
 * a closable hint banner built from the whole model. The list is fetched again on every onResume,
 * so counts update after returning from grading. When grading reports that the whole course is
 * done, this screen forwards that result and closes.
 */
package elearning.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.common.framwork.activity.extend.BasicPageListActivity;

import edu.www.xndx.R;

import elearning.common.App;
import elearning.course.logic.ICourseLogic;
import elearning.course.model.HomeworkModel;
import elearning.course.util.HomeworkUtil;
import elearning.course.view.HomeworkItemView;

import utils.base.util.dialog.ConfirmSingleBtnDialog;
import utils.main.util.ListUtil;

public class HomeworkListActivity extends BasicPageListActivity<HomeworkModel.QuestionModel> {

	private ICourseLogic mCourseLogic;
	private String mCourseId;
	private String mTeachTerm;
	private RelativeLayout hintContainer;
	private TextView hintContent;
	private ImageView hintClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initHint() {
		hintContainer = (RelativeLayout) findViewById(R.id.hint_container);
		hintContent = (TextView) findViewById(R.id.hint_content);
		hintClose = (ImageView) findViewById(R.id.hint_close);
		hintClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hintContainer.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		// Fully graded questions cannot be reopened here; a dialog explains instead.
		HomeworkModel.QuestionModel questionModel = mResourseList.get(position);
		if (questionModel.isFinishMarking()) {
			showHintDialog("此题下无未批改学生，如需修改学生评分，请登录网页修改");
		} else {
			turnToDetailActivity(questionModel);
		}
	}

	@Override
	protected void getResourseList() {
		Bundle bundle = new Bundle();
		bundle.putString("CourseCode", mCourseId);
		bundle.putString("TeacherId", App.getLoginId());
		// Requests the page after the current page index, 20 items at a time.
		bundle.putString("PageIndex", (mCorrrentPageIndex + 1) + "");
		bundle.putString("PageSize", "20");
		bundle.putString("TeachTerm", mTeachTerm);
		mCourseLogic.getHomeworkList(bundle);
	}

	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new item view is built on every call; convertView is not reused.
				HomeworkModel.QuestionModel questionModel = mResourseList.get(position);
				return new HomeworkItemView(HomeworkListActivity.this, questionModel);
			}
		};
	}

	@Override
	protected void getIntentExtra() {
		initHint();
		mCourseId = getIntent().getStringExtra("CourseId");
		mTeachTerm = getIntent().getStringExtra("TeachTerm");
	}

	@Override
	protected boolean isSame(HomeworkModel.QuestionModel re, HomeworkModel.QuestionModel t) {
		// Two questions are treated as the same item when their homework question ids match.
		return re.getHomeworkQuestionId().equals(t.getHomeworkQuestionId());
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_correct_homework_list;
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
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		// First-page reply: the hint banner is shown only when questions exist, and msg.obj is
		// swapped from the model to its question list, or null, before the base class loads it.
		case 12301:
			super.handleStateMessage(msg);
			dismissDlg();
			HomeworkModel model = (HomeworkModel) msg.obj;
			if (model == null || ListUtil.isEmpty(model.getQuestionList())) {
				hintContainer.setVisibility(View.GONE);
				msg.obj = null;
			} else {
				hintContainer.setVisibility(View.VISIBLE);
				hintContent.setText(HomeworkUtil.getHomeworkListHint(model));
				msg.obj = model.getQuestionList();
			}
			handleLoadLast(msg);
			break;
		// Next-page reply: the same swap happens without touching the hint banner.
		case 12302:
			super.handleStateMessage(msg);
			model = (HomeworkModel) msg.obj;
			if (model == null || ListUtil.isEmpty(model.getQuestionList())) {
				msg.obj = null;
			} else {
				msg.obj = model.getQuestionList();
			}
			handleLoadMore(msg);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on each resume brings back updated marking counts after grading returns.
		showProgressDialog();
		getResourseList();
	}

	public void showHintDialog(String info) {
		showSingleBtnConfirmDialog("提示", info, new ConfirmSingleBtnDialog.ConfirmDialogSingleBtnListener() {
			public void positive() {
			}
		});
	}

	/**
	 * Passes the question and the course context on, and waits for a result under request code
	 * 1001.
	 */
	public void turnToDetailActivity(HomeworkModel.QuestionModel questionModel) {
		Intent intent = new Intent(this, HomeworkDetailActivity.class);
		intent.putExtra("QuestionModel", questionModel);
		intent.putExtra("CourseId", mCourseId);
		intent.putExtra("TeachTerm", mTeachTerm);
		startActivityForResult(intent, 1001);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1002 comes from the grading screen's back-to-list button; only the
		// course-finished case is forwarded up, and this screen then closes.
		if (resultCode == 1002) {
			boolean isBackCourseList = data.getBooleanExtra("isBackCourseList", false);
			if (isBackCourseList) {
				Intent intent = new Intent();
				intent.putExtra("isBackCourseList", true);
				setResult(1002, intent);
				finish();
			}
		}
	}

}
