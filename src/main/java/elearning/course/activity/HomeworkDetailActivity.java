/*
 * Lets a teacher grade students' answers to one homework question, one answer at a time. It
 * fetches every answer for the question passed in the intent and shows them in a ViewFlipper,
 * moving between them with horizontal swipes. Tapping one of ten score buttons sends a mark
 * request. Results come back through handleStateMessage: the detail list, mark success, mark
 * failure, and the reloaded homework list. On success the answer is dropped from the list, a score
 * overlay plays, and the flipper is rebuilt at the same position; once no answers remain, the
 * course's question list is fetched again to decide which finish screen to show.
 */
package elearning.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import base.common.framwork.activity.extend.BasicActivity;

import edu.www.xndx.R;

import elearning.common.App;
import elearning.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.common.titlebar.TitleBarStyle;
import elearning.course.logic.ICourseLogic;
import elearning.course.model.HomeworkDetailModel;
import elearning.course.model.HomeworkModel;
import elearning.course.util.HomeworkUtil;
import elearning.course.view.HomeworkDetailItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.base.util.dialog.ConfirmDoubleBtnDialog;
import utils.base.util.dialog.ProgressDialog;
import utils.main.util.ListUtil;

public class HomeworkDetailActivity extends BasicActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener, View.OnTouchListener {

	private ViewFlipper mContainer;
	/**
	 * Position of the shown answer in studentAnswerList; it is also the key in viewMap and the
	 * view id given to the matching flipper child.
	 */
	public int mDisplayedIndex = 0;
	public Handler handler = new Handler();
	private HomeworkModel.QuestionModel questionModel;
	protected ICourseLogic mCourseLogic;

	private List<HomeworkDetailModel.StudentAnswer> studentAnswerList;
	/**
	 * Number of answers still to grade. It drops after each successful mark, and 0 lets back and
	 * the title-bar left button leave without a confirm dialog.
	 */
	public int mTotalSize;
	private HomeworkDetailModel homeworkDetailModel;
	private RelativeLayout mHomeworkDetailContainer;
	private RelativeLayout markSuccessContainer;
	private TextView markScore;

	/**
	 * Cache of flipper children keyed by answer index. It is created anew when a detail list
	 * arrives and emptied before every rebuild, because indexes shift once an answer is removed.
	 */
	protected Map<Integer, HomeworkDetailItemView> viewMap;

	protected ProgressDialog dialog;

	private String mTeachTerm;
	private String mCourseId;

	/**
	 * Score buttons; addClickListener replaces their view ids with the scores 1 to 10, and onClick
	 * reads the score back from the id.
	 */
	private TextView mScore1, mScore2, mScore3, mScore4, mScore5, mScore6, mScore7, mScore8, mScore9, mScore10;

	private GestureDetector mDetector;

	private RelativeLayout correctedFinishContainer;
	private TextView textviewMessage;
	private TextView btnNextQuestion;
	private TextView btnBackList;

	/**
	 * Text of the last tapped score, sent by markHomework and shown on the success overlay.
	 */
	private String curScore;

	/**
	 * Set from the reloaded homework list when no unmarked questions remain in the course; it
	 * picks the finish message, hides the next-question button and is returned to the list screen.
	 */
	private boolean isCorrectedAllCourse = false;

	/**
	 * Question list from the last reload, searched by onMarkNextQuestion for the next question
	 * that still has unmarked answers.
	 */
	private List<HomeworkModel.QuestionModel> mQuestionList = new ArrayList<HomeworkModel.QuestionModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound first and the intent is read before initData, because initData needs
		// questionModel to build its request.
		initView();
		getIntentExtra();
		initData();
		initEvent();
	}

	protected void initData() {
		dialog = showProgressDialog("正在加载学生答案，请稍候");
		Bundle bundle = new Bundle();
		bundle.putString("PhaseQuestionID", questionModel.getPhaseQuestionId());
		bundle.putString("HomeworkQuestionsID", questionModel.getHomeworkQuestionId());

		bundle.putString("PageIndex", "1");
		// Requests all answers in one page, so index positions in studentAnswerList cover
		// everything this screen can show.
		bundle.putString("PageSize", Integer.MAX_VALUE + "");

		mCourseLogic.getHomeworkDetail(bundle);
	}

	protected void getIntentExtra() {
		questionModel = (HomeworkModel.QuestionModel) getIntent().getSerializableExtra("QuestionModel");
		mCourseId = getIntent().getStringExtra("CourseId");
		mTeachTerm = getIntent().getStringExtra("TeachTerm");
	}

	protected void initView() {
		mHomeworkDetailContainer = (RelativeLayout) findViewById(R.id.homework_detail_container);
		mContainer = (ViewFlipper) findViewById(R.id.homework_view_flipper);
		markSuccessContainer = (RelativeLayout) findViewById(R.id.mark_success_container);
		markScore = (TextView) findViewById(R.id.mark_score);
		initScoreView();
		initCorrectedFinishView();
	}

	private void initEvent() {
		mDetector = new GestureDetector(this, this);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_correct_homework_detail;
	}

	@Override
	protected String getTitleName() {
		return "批改作业";
	}

	@Override
	protected void initLogics() {
		mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector before normal dispatch, so a swipe is seen even
		// when it starts on a child view; its result is ignored so children still get the event.
		mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public boolean onTouch(View v, MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		// A fling counts only if horizontal travel exceeds 100 px and is larger than vertical
		// travel. Example: start x 400, end x 250, y moves 30; the difference is 150, so
		// rightFling moves to the next answer. A finger moving right by more than 100 px goes back
		// one answer.
		float x = Math.abs((e1.getX() - e2.getX()));
		float y = Math.abs((e1.getY() - e2.getY()));
		if ((e1.getX() - e2.getX()) > 100 && x > y) {
			result = rightFling();
		} else if ((e1.getX() - e2.getX()) < -100 && x > y) {
			result = leftFling();
		}
		return result;
	}

	protected void loadContent(int index) {
		mDisplayedIndex = index;
		showQuestionView(index);
		// The flipper's child order is not the answer index, since views are added as they are
		// first visited, so the child is looked up by its id.
		mContainer.setDisplayedChild(getRealIndexById(index));
	}

	protected void showQuestionView(int index) {
		// Reuses a cached view when the answer was shown before; otherwise it builds one and
		// appends it to the flipper.
		HomeworkDetailItemView questionView = viewMap.get(mDisplayedIndex);
		if (questionView == null) {
			questionView = new HomeworkDetailItemView(this, homeworkDetailModel, getCurStudentAnswer(index), index);
			addQuestionView(index, questionView);

		}
	}

	protected HomeworkDetailModel.StudentAnswer getCurStudentAnswer(int index) {
		// Returns null for an empty or missing list; a non-empty list must contain index.
		return ListUtil.isEmpty(studentAnswerList) ? null : studentAnswerList.get(index);
	}

	protected void addQuestionView(int index, HomeworkDetailItemView questionView) {
		viewMap.put(index, questionView);
		questionView.setId(index);
		mContainer.addView(questionView);
	}

	/**
	 * Linear scan of flipper children for a matching view id; returns 0 when none matches.
	 */
	private int getRealIndexById(int id) {
		int index = 0;
		int count = mContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			if (mContainer.getChildAt(i).getId() == id) {
				index = i;
				break;
			}
		}
		return index;
	}

	private boolean leftFling() {
		boolean result = true;
		// At the first answer the swipe is refused and false is returned; otherwise
		// slide-in-from-right animations are set before loading the previous answer.
		if (mDisplayedIndex == 0) {
			mContainer.stopFlipping();
			result = false;
		} else {
			mContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_in));
			mContainer.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_out));
			loadContent(mDisplayedIndex - 1);
		}
		return result;
	}

	private boolean rightFling() {
		boolean result = true;
		// At the last answer (index mTotalSize - 1) the swipe is refused; otherwise the next
		// answer slides in from the left.
		if (mDisplayedIndex >= mTotalSize - 1) {
			mContainer.stopFlipping();
			result = false;
		} else {
			mContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_in));
			mContainer.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_out));
			loadContent(mDisplayedIndex + 1);
		}
		return result;
	}

	@Override
	protected void dismissDlg() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 12303:
			dismissDlg();
			// The title count comes from questionModel at load time; later updates come from
			// updateTitle.
			style = new TitleBarStyle("待批改 " + questionModel.getUnMarkedNo());
			titleBar.updateTitleBar(style);
			homeworkDetailModel = (HomeworkDetailModel) msg.obj;
			if (homeworkDetailModel == null || ListUtil.isEmpty(homeworkDetailModel.getStudentAnswerList())) {
				showToast("没有数据");
			} else {
				studentAnswerList = homeworkDetailModel.getStudentAnswerList();
				if (!ListUtil.isEmpty(studentAnswerList)) {
					mHomeworkDetailContainer.setVisibility(View.VISIBLE);
					correctedFinishContainer.setVisibility(View.GONE);

					mTotalSize = studentAnswerList.size();
					viewMap = new HashMap<Integer, HomeworkDetailItemView>();
					// A fresh map and index 0 start the grading at the first answer of the new
					// list.
					loadContent(0);
				}
			}
			break;
		case 12304:
			// After a successful mark the current answer is removed. Example: three answers with
			// index 2 shown; the size becomes 2 and goMarkNextStudentView later falls back to
			// index 1.
			studentAnswerList.remove(getCurStudentAnswer(mDisplayedIndex));
			mTotalSize = ListUtil.isEmpty(studentAnswerList) ? 0 : studentAnswerList.size();
			updateTitle();
			// The rebuild runs only when the overlay animation ends, so the next answer appears
			// after the score has been shown.
			startAnimation();
			break;
		case 12305:
			showToast("打分失败");
			break;
		case 12301:
			dismissDlg();
			HomeworkModel homeworkModel = (HomeworkModel) msg.obj;
			if (homeworkModel != null) {
				isCorrectedAllCourse = homeworkModel.getUnMarkedQuestionCount() == 0;
				mQuestionList = homeworkModel.getQuestionList();
				showCorrectedFinishView();
			} else {
				showToast("确认失败，请检查是否网络原因");
				finish();
			}
			break;
		}
	}

	private void startAnimation() {
		markScore.setText(curScore + "分");
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_homework_mark_score);
		markSuccessContainer.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				markSuccessContainer.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				markSuccessContainer.setVisibility(View.GONE);
				goMarkNextStudentView();
			}
		});
	}

	private void goMarkNextStudentView() {
		// Every cached view is discarded, because each one holds the answer object and id from
		// before the removal.
		viewMap.clear();
		mContainer.removeAllViews();
		if (mTotalSize == 0) {
			getHomeworkCorrectedResult();
		} else {
			// If the index is still in range, the answer that moved into this slot is shown;
			// otherwise the new last answer is shown.
			if (mDisplayedIndex <= mTotalSize - 1) {
				mContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_in));
				loadContent(mDisplayedIndex);
			} else {
				loadContent(mDisplayedIndex - 1);
			}
		}
	}

	/**
	 * Reloads the first 20 questions of the course; the reply arrives as the homework-list message
	 * and drives the finish screen.
	 */
	private void getHomeworkCorrectedResult() {
		dialog = showProgressDialog("正在确认批改情况，请稍等...");
		Bundle bundle = new Bundle();
		bundle.putString("CourseCode", mCourseId);
		bundle.putString("TeacherId", App.getLoginId());
		bundle.putString("PageIndex", "1");
		bundle.putString("PageSize", "20");
		bundle.putString("TeachTerm", mTeachTerm);
		mCourseLogic.getHomeworkList(bundle);
	}

	private void initCorrectedFinishView() {
		correctedFinishContainer = (RelativeLayout) findViewById(R.id.corrected_finish_container);

		textviewMessage = (TextView) findViewById(R.id.textview_message);

		btnNextQuestion = (TextView) findViewById(R.id.btn_next_question);
		HomeworkUtil.setStrokeColor(btnNextQuestion, getResources().getColor(R.color.homework_btn_color));
		btnNextQuestion.setOnClickListener(this);

		btnBackList = (TextView) findViewById(R.id.btn_back_list);
		HomeworkUtil.setStrokeColor(btnBackList, getResources().getColor(R.color.homework_btn_color));
		btnBackList.setOnClickListener(this);
	}

	/**
	 * Hides the grading area and shows either the course-finished or the question-finished
	 * message, labelling the back button to match.
	 */
	private void showCorrectedFinishView() {
		mHomeworkDetailContainer.setVisibility(View.GONE);
		correctedFinishContainer.setVisibility(View.VISIBLE);

		textviewMessage.setText(isCorrectedAllCourse ? "恭喜~\n此课程所有题目都已批改完成！" : "恭喜~\n此道题目已批改完成！");
		btnNextQuestion.setVisibility(isCorrectedAllCourse ? View.GONE : View.VISIBLE);
		btnBackList.setText(isCorrectedAllCourse ? "返回课程列表" : "返回题目列表");
	}

	protected void initScoreView() {
		mScore1 = (TextView) findViewById(R.id.score1);
		mScore2 = (TextView) findViewById(R.id.score2);
		mScore3 = (TextView) findViewById(R.id.score3);
		mScore4 = (TextView) findViewById(R.id.score4);
		mScore5 = (TextView) findViewById(R.id.score5);
		mScore6 = (TextView) findViewById(R.id.score6);
		mScore7 = (TextView) findViewById(R.id.score7);
		mScore8 = (TextView) findViewById(R.id.score8);
		mScore9 = (TextView) findViewById(R.id.score9);
		mScore10 = (TextView) findViewById(R.id.score10);

		addClickListener(mScore1, 1);
		addClickListener(mScore2, 2);
		addClickListener(mScore3, 3);
		addClickListener(mScore4, 4);
		addClickListener(mScore5, 5);
		addClickListener(mScore6, 6);
		addClickListener(mScore7, 7);
		addClickListener(mScore8, 8);
		addClickListener(mScore9, 9);
		addClickListener(mScore10, 10);
	}

	protected void addClickListener(TextView mTextView, int score) {
		mTextView.setOnClickListener(this);
		// The score is stored as the view id, which onClick turns back into curScore.
		mTextView.setId(score);
	}

	public void onClick(View v) {
		if (v == btnNextQuestion) {
			onMarkNextQuestion();
		} else if (v == btnBackList) {
			Intent intent = new Intent();
			// Tells the list screen whether it should also close and return to the course list.
			intent.putExtra("isBackCourseList", isCorrectedAllCourse);
			setResult(1002, intent);
			finish();
		} else {
			// Any click that is not one of the two finish-screen buttons comes from a score
			// button, whose id is the score.
			curScore = v.getId() + "";
			markHomework();
		}
	}

	/**
	 * Finds the current question in mQuestionList by homework question id, then searches forward
	 * and wraps to the start for the first question not finished. Example: five questions, current
	 * at 2, it checks 3 and 4, then 0 and 1. If none is found nothing happens; if the current one
	 * is missing, it shows a toast and closes.
	 */
	private void onMarkNextQuestion() {
		int curIndex = -1;
		for (int i = 0; i < mQuestionList.size(); i++) {
			if (mQuestionList.get(i).getHomeworkQuestionId().equals(questionModel.getHomeworkQuestionId())) {
				curIndex = i;
				break;
			}
		}
		if (curIndex != -1) {
			for (int j = curIndex + 1; j < mQuestionList.size(); j++) {
				HomeworkModel.QuestionModel questionModel2 = mQuestionList.get(j);
				if (!questionModel2.isFinishMarking()) {
					this.questionModel = questionModel2;
					// Reloads this same activity for the new question; the detail reply then shows
					// the grading area again and hides the finish screen.
					initData();
					return;
				}
			}

			for (int j = 0; j < curIndex; j++) {
				HomeworkModel.QuestionModel questionModel2 = mQuestionList.get(j);
				if (!questionModel2.isFinishMarking()) {
					this.questionModel = questionModel2;
					initData();
					return;
				}
			}
		} else {
			showToast("跳转失败，请稍后重试...");
			finish();
		}
	}

	public void onBackPressed() {
		// Leaving while answers remain asks for confirmation first.
		if (mTotalSize != 0)
			showExitMarkDialog();
		else
			finish();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
			@Override
			public void leftPressed() {
				if (mTotalSize != 0)
					showExitMarkDialog();
				else
					finish();
			}
		});
	}

	private void showExitMarkDialog() {
		showConfirmDoubleBtnDialog("退出批改", "下次进入将从此处开始批改", "取消", "退出批改",
				new ConfirmDoubleBtnDialog.ConfirmDialogDoubleBtnListener() {

			public void positive() {
				finish();
			}

			public void cancel() {
			}
		});
	}

	protected void markHomework() {
		// Grades the answer at mDisplayedIndex; the reply arrives as either the success or the
		// failure message.
		HomeworkDetailModel.StudentAnswer curAnswer = getCurStudentAnswer(mDisplayedIndex);
		Bundle bundle = new Bundle();
		bundle.putString("TeacherId", App.getLoginId());
		bundle.putString("Score", curScore);
		bundle.putString("HomeworkAnswerID", curAnswer.getHomeworkAnswerId());
		mCourseLogic.goMarkHomework(bundle);
	}

	/**
	 * Shows the remaining count, or the plain title once nothing is left.
	 */
	protected void updateTitle() {
		if (mTotalSize == 0) {
			style = new TitleBarStyle("批改作业");
		} else {
			style = new TitleBarStyle("待批改 " + mTotalSize);
		}
		titleBar.updateTitleBar(style);
	}

}
