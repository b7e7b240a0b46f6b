/*
 * Runs one in-class exercise, showing one question at a time in a ViewFlipper. On create it finds
 * its views, asks the course logic for the exercise content behind a progress dialog, and attaches
 * its listeners. When the content message arrives, the first question is shown. Question views are
 * built only when first visited, cached in viewMap, and given their question index as view id, so
 * flipper positions are found by id. Buttons, horizontal flings and stepTo (used by the question
 * card) move between questions. The title bar's right element uploads the answers, and the answer
 * analysis opens only when exerciseStatus is at least 1.
 */
package elearning.qsxt.train.ui.course.exercise;

import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import edu.www.qsxt.train.R;

import elearning.common.App;
import utils.main.util.ToastUtil;
import elearning.qsxt.train.ui.basic.BasicActivity;
import utils.base.util.dialog.ProgressDialog;
import elearning.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.train.ui.course.exercise.model.ExerciseContent;
import elearning.qsxt.train.ui.course.exercise.model.Question;
import elearning.qsxt.train.ui.course.exercise.view.BaseQuestionView2;
import elearning.qsxt.train.ui.course.exercise.view.QuestionCard;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * 随堂测试内容页
 */
public class ExerciseContentActivity extends BasicActivity implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

	/**
	 * Set in initLogics; used both to load the content and to upload the answers.
	 */
	private ICourseLogic mCourseLogic;

	private ImageButton mLeftBtn;
	private ImageButton mCardBtn;
	private ImageButton mAnalysisBtn;
	private ImageButton mRightBtn;

	private ScrollView mScrollView;
	private ViewFlipper mContainer;

	private GestureDetector mDetector;

	/**
	 * Null until the content message arrives, so loadContent must not run before then.
	 */
	private Map<Integer, BaseQuestionView2> viewMap;

	private ExerciseContent exerciseContent;
	// 定义已经显示的view的标识，从0开始
	public int mDisplayedIndex = 0;

	/**
	 * The number of questions, set when the content arrives; it bounds rightFling and stepTo.
	 */
	public int mTotalSize;

	private QuestionCard questionCard;

	private ProgressDialog dialog;

	private String mClassId;
	private String mExerciseId;

	/**
	 * Stays -1 when the intent has no "exerciseStatus" extra, and any value below 1 blocks
	 * showAnalysis.
	 */
	private int exerciseStatus = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first: it creates questionCard, which back() needs, and it finds the
		// buttons that initEvent attaches listeners to.
		initView();
		initData();
		initEvent();
	}

	private void initData() {
		mClassId = getIntent().getStringExtra("classId");
		mExerciseId = getIntent().getStringExtra("exerciseId");
		exerciseStatus = getIntent().getIntExtra("exerciseStatus", -1);
		Bundle bundle = new Bundle();
		bundle.putString("exerciseId", mExerciseId);
		bundle.putString("schoolId", App.getSchoolId());
		bundle.putString("studentId", App.getStudentId());
		// The same dialog field is reused for the later upload, and each result message dismisses
		// whichever dialog is current.
		dialog = showProgressDialog("正在加载试卷...");
		mCourseLogic.getExerciseContentById(bundle, mExerciseId);
	}

	private void initView() {
		mLeftBtn = (ImageButton) findViewById(R.id.tab_left);
		mCardBtn = (ImageButton) findViewById(R.id.tab_card);
		mAnalysisBtn = (ImageButton) findViewById(R.id.tab_analysis);
		mRightBtn = (ImageButton) findViewById(R.id.tab_right);
		mScrollView = (ScrollView) findViewById(R.id.exercise_scrollview);
		mContainer = (ViewFlipper) findViewById(R.id.exercise_container);
		questionCard = new QuestionCard(this);

		style_2.leftElementStyle = 5;
		style_2.rightElementStyle = 8;
		titleBar.updateTitleBar(style_2);
		// The left element goes back, which first closes the question card if it is open. The
		// right element submits the answers.
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
			@Override
			public void leftPressed() {
				back();
			}

			@Override
			public void rightPressed() {
				pushStudentAnswer();
			}
		});
	}

	private void initEvent() {
		mLeftBtn.setOnClickListener(this);
		mCardBtn.setOnClickListener(this);
		mAnalysisBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		mDetector = new GestureDetector(this, this);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_exercise_content;
	}

	/**
	 * This flag holds across questions: loadContent applies it to each view it shows, so the
	 * analysis stays open while moving between questions.
	 */
	private boolean hasAnalysisShown = false;

	private String title = null;

	/**
	 * The title is read from the "Title" extra once and cached; hideCard uses it to restore the
	 * title after the card closes.
	 */
	@Override
	protected String getTitleName() {
		if (title == null) {
			title = getIntent().getStringExtra("Title");
		}
		return title;
	}

	@Override
	protected void initLogics() {
		mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
	}

	@Override
	public void onClick(View v) {
		if (mLeftBtn == v) {
			leftFling();
		} else if (v == mRightBtn) {
			rightFling();
		} else if (v == mAnalysisBtn) {
			if (hasAnalysisShown) {
				hideAnalysis();
			} else {
				showAnalysis();
			}
		} else if (v == mCardBtn) {
			showCard();
		}
	}

	private void showCard() {
		// The title bar changes only when the card opens from a closed state, so repeated taps do
		// not restyle it.
		if (!questionCard.hasShown()) {
			questionCard.show();
			style_2.leftElementStyle = 4;
			style_2.centerElementBody = "答题卡";
			style_2.rightElementStyle = 5;
			titleBar.updateTitleBar(style_2);
		}
	}

	protected void hideCard() {
		questionCard.hide();
		style_2.leftElementStyle = 4;
		style_2.centerElementBody = getTitleName();
		style_2.rightElementStyle = 8;
		titleBar.updateTitleBar(style_2);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Back closes an open question card first; only when no card is shown does it finish the
	 * screen.
	 */
	private void back() {
		if (!questionCard.hasShown()) {
			finish();
		} else {
			hideCard();
		}
	}

	private void pushStudentAnswer() {
		// A null result is treated as nothing answered, and an alert is shown instead of
		// uploading.
		String json = exerciseContent.generalUploadJsonString(mClassId);
		if (json != null) {
			Bundle bundle = new Bundle();
			bundle.putString("json", json);
			dialog = showProgressDialog("正在交卷");
			mCourseLogic.uploadStudentAnswer(bundle, exerciseContent.getId());
		} else {
			showAlertDialog("尚未做题");
		}
	}

	private void showAnalysis() {
		// With the default -1 status, tapping the analysis button only shows the alert.
		if (exerciseStatus < 1) {
			showAlertDialog("交卷后才能查看答案");
		} else {
			BaseQuestionView2 view = getViewById(mDisplayedIndex);
			if (view != null) {
				hasAnalysisShown = true;
				view.toggleAnalysis(hasAnalysisShown);
			}
		}
	}

	private void hideAnalysis() {
		BaseQuestionView2 view = getViewById(mDisplayedIndex);
		if (view != null) {
			hasAnalysisShown = false;
			view.toggleAnalysis(hasAnalysisShown);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the detector before normal dispatch, so flings over the scroll
		// view's children still move between questions. The detector's return value is ignored.
		mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A mostly horizontal drag of more than 100 px moves between questions. For example, x
		// going from 400 to 250 (a difference of 150, larger than the vertical change) calls
		// rightFling, which goes to the next question; a rightward drag goes to the previous one.
		float absX = Math.abs(e1.getX() - e2.getX());
		float absY = Math.abs(e1.getY() - e2.getY());
		if (e1.getX() - e2.getX() > 100 && absX > absY) {
			return rightFling();
		} else if (e1.getX() - e2.getX() < -100 && absX > absY) {
			return leftFling();
		}
		return false;
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		// Load success stores the content, sizes the exercise, starts an empty view cache and
		// shows question 0.
		case 12293:
			dialog.dismissWithSuccess("获取试卷成功");
			exerciseContent = (ExerciseContent) msg.obj;
			mTotalSize = exerciseContent.getQuestions().size();
			viewMap = new HashMap<Integer, BaseQuestionView2>();
			loadContent(0);
			break;
		case 12315:
			dialog.dismissWithFailure("获取失败");
			// A failed load closes the screen through back(), unless the question card is open.
			back();
			break;
		case 12316:
			dialog.dismissWithSuccess("交卷成功");
			// A successful upload also leaves through back(); a failed one keeps the screen open
			// so the student can try again.
			back();
			break;
		case 12317:
			dialog.dismissWithFailure("交卷失败");
			break;
		default:
			break;
		}
	}

	protected void loadContent(int index) {
		// The index is recorded before the view is looked up, so getViewById and the fling bounds
		// follow the new question.
		mDisplayedIndex = index;
		BaseQuestionView2 questionView;
		questionView = viewMap.get(mDisplayedIndex);
		if (questionView == null) {
			// getQuestionView may return null; nothing is cached then, and the flipper falls back
			// to child 0 through getRealIndexById.
			questionView = BaseQuestionView2.getQuestionView(ExerciseContentActivity.this, (Question) exerciseContent.getQuestions().get(index), index);
			if (questionView != null) {
				addQuestionView(index, questionView);
			}
		}
		if (questionView != null) {
			// The current analysis state is applied again to each view as it is shown.
			questionView.toggleAnalysis(hasAnalysisShown);
		}
		mContainer.setDisplayedChild(getRealIndexById(index));
	}

	private void addQuestionView(int index, BaseQuestionView2 questionView) {
		viewMap.put(index, questionView);
		// The view id links a flipper child to its question index. Children are added in the order
		// they are visited, so visiting question 0 and then jumping to 5 puts question 5 at
		// flipper position 1.
		questionView.setId(index);
		mContainer.addView(questionView);
	}

	private int getRealIndexById(int index) {
		int count = mContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			if (mContainer.getChildAt(i).getId() == index) {
				return i;
			}
		}
		// Falls back to the first child when no child has that id.
		return 0;
	}

	private BaseQuestionView2 getViewById(int index) {
		int count = mContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			if (mContainer.getChildAt(i).getId() == index) {
				return (BaseQuestionView2) mContainer.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Called from outside, for example by the question card; the card is hidden even when no move
	 * follows. Jumps backward use the right-side animations, and jumps forward below mTotalSize
	 * use the left-side ones. An index at or past mTotalSize returns without moving.
	 */
	public void stepTo(int index) {
		if (questionCard.hasShown()) {
			hideCard();
		}
		if (index != mDisplayedIndex) {
			if (index < mDisplayedIndex) {
				mContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_in));
				mContainer.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_out));
			} else if (index > mDisplayedIndex && index < mTotalSize) {
				mContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_in));
				mContainer.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_out));
			} else {
				return;
			}
			loadContent(index);
			// Each new question starts scrolled to the top.
			mScrollView.scrollTo(0, 0);
		}
	}

	/**
	 * On the first question it shows a toast and returns false, so onFling reports the gesture as
	 * not consumed.
	 */
	private boolean leftFling() {
		boolean flung = false;
		if (mDisplayedIndex == 0) {
			mContainer.stopFlipping();
			ToastUtil.toast(this, "这是第一页哦");
		} else {
			mContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_in));
			mContainer.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_out));
			loadContent(mDisplayedIndex - 1);
			mScrollView.scrollTo(0, 0);
			flung = true;
		}
		return flung;
	}

	private boolean rightFling() {
		boolean flung = false;
		// On the last question it shows a toast and does not move; otherwise it advances one
		// question with the left-side animations.
		if (mDisplayedIndex == mTotalSize - 1) {
			mContainer.stopFlipping();
			mScrollView.scrollTo(0, 0);
			ToastUtil.toast(this, "已经是最后一页咯");
		} else {
			mContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_in));
			mContainer.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_out));
			loadContent(mDisplayedIndex + 1);
			mScrollView.scrollTo(0, 0);
			flung = true;
		}
		return flung;
	}
}
