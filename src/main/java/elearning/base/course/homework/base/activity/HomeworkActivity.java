/*
 * Screen that shows one homework either as questions to answer or as its answers, switching
 * between the two through two tabs in an inflated title strip. It reads the static homework and
 * dataComponent, which must be set before onCreate, and gets from dataComponent a controller that
 * builds question views and handles submit and exit. Each mode has its own flipper holding its
 * question views. currentViewFlipperAbstract points at the flipper on screen, and addQuestionView
 * fills it at its displayed index. finish clears both statics, so every launch needs them set
 * again.
 */
package elearning.base.course.homework.base.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.view.ViewFlipperAbstract;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.common.App;
import elearning.common.framework.ui.ElearningActivity;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;

public class HomeworkActivity extends ElearningActivity implements View.OnClickListener {

	public static final int MODE_QUESTION = 0;
	public static final int MODE_ANSWER = 1;
	/**
	 * Answer-flipper index matching the question on screen; getQOppositeAIndex sets it only while
	 * the homework is not completed.
	 */
	public int QOppositeAIndex;// 问题所对应的答案索引值.

	/**
	 * Read in onCreate and by the controller's constructor, so it must be set before the activity
	 * starts; finish nulls it.
	 */
	public static BaseHomework homework;
	public static HomeworkDataComponent dataComponent;

	public TitleBar titleBar;
	private LinearLayout hoemworkTitle;
	public View homeworkTitleView;
	private TextView cotentTv;
	private TextView answerTv;
	public LinearLayout homeworkLayout;
	public TextView tipsTv;

	public ViewFlipperAbstract questionFlipperAbstract;
	public ViewFlipperAbstract answerFlipperAbstract;
	public ViewFlipperAbstract currentViewFlipperAbstract;

	public BaseHomeworkActivityController controller;

	/**
	 * The content-mode title bar carries the submit label. Answer mode and completed homework use
	 * answerTitleBarStyle instead.
	 */
	public TitleBarStyle contentTitleBarStyle = new TitleBarStyle("", 2, " 交卷 ");
	public TitleBarStyle answerTitleBarStyle = new TitleBarStyle("");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework);

		titleBar = (TitleBar) findViewById(R.id.titlebar);
		homeworkLayout = (LinearLayout) findViewById(R.id.homework_content_container);

		titleBar.setElementPressedListener(new TitleBar.ElementPressedListener() {
			@Override
			public void rightPressed() {
				submit();
			}

			@Override
			public void leftPressed() {
				exit();
			}

			@Override
			public void editChanged(CharSequence s) {

			}

			@Override
			public void dropPressed() {
			}

			@Override
			public void centerPressed() {

			}
		});

		hoemworkTitle = (LinearLayout) findViewById(R.id.title_container_normal);
		homeworkTitleView = LayoutInflater.from(this).inflate(R.layout.homework_title, null);
		cotentTv = (TextView) homeworkTitleView.findViewById(R.id.topic);
		answerTv = (TextView) homeworkTitleView.findViewById(R.id.answer);
		cotentTv.setOnClickListener(this);
		answerTv.setOnClickListener(this);

		// tipsTv is assigned before the controller is created because the controller's constructor
		// posts a tips update that uses it.
		tipsTv = (TextView) findViewById(R.id.homework_tipsbar);

		controller = dataComponent.getHomeworkActivityController(this);
		questionFlipperAbstract = new ViewFlipperAbstract(this);
		questionFlipperAbstract.setMODE(MODE_QUESTION);
		answerFlipperAbstract = new ViewFlipperAbstract(this);
		answerFlipperAbstract.setMODE(MODE_ANSWER);

		// Completed homework opens on the answers; otherwise the questions are shown first.
		if (homework.hasCompleted()) {
			loadHomeworkAnswer();
		} else {
			loadHomeworkContent();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exit so the controller can block it with the unsubmitted-work dialog;
		// the key is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public void exit() {
		// canExit shows the dialog and returns false while answers are cached, which leaves the
		// activity open.
		if (controller.canExit()) {
			finish();
		}
	}

	@Override
	public void finish() {
		controller.exit();
		dataComponent = null;
		if (App.schoolType == App.SchoolType.JLDX) {
			homework.content.hasCompleted = false;// 集大的做完的作业做了标记，退出时去掉标记
		}
		// The statics are dropped only after the controller and the school check have used
		// homework.
		homework = null;
		super.finish();
	}

	public void submit() {
		controller.submit();
	}

	// 显示作业问题，仅展示
	public void loadHomeworkContent() {
		currentViewFlipperAbstract = questionFlipperAbstract;
		changeHomeworkTitle(false);

		homeworkLayout.removeAllViews();
		// Completed homework shows no questions here, only the completed tips.
		if (homework.hasCompleted()) {
			controller.onShowContentWhileHomeworkCompleted();
		} else {
			controller.changeTisp(null);
			// Question views are kept across tab switches. The flipper is filled only when empty,
			// so the same view objects come back when the user returns from the answer tab.
			if (currentViewFlipperAbstract.getContainer().getChildCount() == 0) {
				controller.loadHomeworkContent();
				currentViewFlipperAbstract.resetSeekBar();
			}
			homeworkLayout.addView(currentViewFlipperAbstract);
			controller.receiveFoucs();
		}
	}

	// 显示作业答案
	public void loadHomeworkAnswer() {
		// Syncs the answer flipper to the question on screen before the answers are loaded.
		getQOppositeAIndex();
		currentViewFlipperAbstract = answerFlipperAbstract;
		changeHomeworkTitle(true);

		homeworkLayout.removeAllViews();
		if (!homework.canShowAnswer()) {
			controller.onShowAnswerWhileHomeworkUncompleted();
		} else {
			controller.changeTisp(null);
			currentViewFlipperAbstract.getContainer().removeAllViews();// 需要先remove掉所有view
			currentViewFlipperAbstract.questionViewMap.clear();// 需要先clear掉所有保留的View集合

			// Unlike the question tab, the answer tab is rebuilt on every visit for the current
			// index.
			controller.loadHomeworkAnswer();
			currentViewFlipperAbstract.asynSeekBar(currentViewFlipperAbstract.displayedChildIndex);
			homeworkLayout.addView(currentViewFlipperAbstract);
			controller.receiveFoucs();
		}
	}

	// 由题目获取对应的答案索引
	public void getQOppositeAIndex() {
		if (!homework.hasCompleted()) {
			// With the base controller's identity mapping, question 3 on screen opens answer 3. A
			// subclass may map the index differently.
			QOppositeAIndex = getAIndexByQIndex(questionFlipperAbstract.displayedChildIndex);
			answerFlipperAbstract.displayedChildIndex = QOppositeAIndex;
		}
	}

	public void addQuestionView(BaseQuestionView questionView) {
		int index = currentViewFlipperAbstract.displayedChildIndex;
		questionView.setId(index);// 设置question的id为题号索引.
		currentViewFlipperAbstract.getContainer().addView(questionView);
		// ViewFlipperContain checks this map entry, so a view added here is not built again for
		// that index.
		currentViewFlipperAbstract.questionViewMap.put(index, questionView);
	}

	// 切换观看答案模式要变换的内容
	public void changeHomeworkTitle(Boolean isAnswer) {
		// The title strip is attached only once; later calls only restyle the tabs.
		if (homeworkTitleView.getParent() == null)
			hoemworkTitle.addView(homeworkTitleView);
		cotentTv.setBackgroundResource(isAnswer ? R.drawable.homework_question_unclick
				: R.drawable.homework_question_click);
		answerTv.setBackgroundResource(isAnswer ? R.drawable.homework_answer_click
				: R.drawable.homework_answer_unclick);
		// Completed homework never gets the submit style, even on the question tab.
		titleBar.updateTitleBar(isAnswer ? answerTitleBarStyle : (homework.hasCompleted() ? answerTitleBarStyle
				: contentTitleBarStyle));
	}

	@Override
	public void onClick(View v) {
		if (v == cotentTv) {
			loadHomeworkContent();
		} else if (v == answerTv) {
			loadHomeworkAnswer();
		}
	}

	private int getAIndexByQIndex(int qIndex) {
		return controller.getAIndexByQIndex(qIndex);
	}

}
