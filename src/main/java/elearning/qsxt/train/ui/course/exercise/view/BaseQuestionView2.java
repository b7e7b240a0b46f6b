/*
 * Builds the view of one question from its model and writes every change to the answer input
 * straight back into that Question, so the paper's model holds the current answers. The
 * constructor fills the header and analysis texts, creates the input in initAnswer, and nests a
 * view for each sub-question with its own numbering. It starts with the analysis hidden, and
 * toggleAnalysis shows or hides it for the whole subtree.
 */
package elearning.qsxt.train.ui.course.exercise.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.qsxt.train.ui.course.exercise.ExerciseContentActivity;
import elearning.qsxt.train.ui.course.exercise.model.Option;
import elearning.qsxt.train.ui.course.exercise.model.Question;

import java.util.List;

/**
 * One question of an exercise paper: its text, the answer input (options for single and multiple
 * choice, a text box for an essay, the sub-questions of a reading comprehension) that writes the
 * student's answer into the question, and the analysis (solution, score, comments) shown on demand.
 * The types are those of the same server's homework (1 single, 2 multiple, 3 essay, 4 reading).
 */
public class BaseQuestionView2 extends LinearLayout {

	public static final int QUESTION_TYPE_SINGLE = 1;
	public static final int QUESTION_TYPE_MULTI = 2;
	public static final int QUESTION_TYPE_ESSAY = 3;
	public static final int QUESTION_TYPE_COMPREH = 4;

	protected final Question mQuestion;
	private final View mAnalysis;
	private final LinearLayout mAnswerContainer;
	private final LinearLayout mSubContainer;

	/**
	 * index is zero-based, so index 0 gives the prefix "1. ". A null question gives a null view.
	 */
	public static BaseQuestionView2 getQuestionView(ExerciseContentActivity activity, Question question, int index) {
		return question == null ? null : new BaseQuestionView2(activity, question, (index + 1) + ". ");
	}

	/**
	 * order is the header prefix: "1. " for a top-level question, "(1) " for a sub-question.
	 */
	protected BaseQuestionView2(Context context, Question question, String order) {
		super(context);
		mQuestion = question;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.question_view_qsxt, this);
		((TextView) findViewById(R.id.question_description)).setText(order + typeName(question.getQuestionType())
				+ "(" + question.getScore() + "分) " + question.getDescription());
		mAnswerContainer = (LinearLayout) findViewById(R.id.question_answer_container);
		mSubContainer = (LinearLayout) findViewById(R.id.question_sub_container);
		mAnalysis = findViewById(R.id.question_analysis);
		((TextView) findViewById(R.id.question_solution)).setText("正确答案：" + nonNull(question.getSolution()));
		((TextView) findViewById(R.id.question_student_answer)).setText("你的答案：" + nonNull(question.getStudentAnswer())
				+ "  得分：" + question.getStudentScore());
		((TextView) findViewById(R.id.question_analysis_text)).setText("解析：" + nonNull(question.getAnalysis())
				+ (TextUtils.isEmpty(question.getComments()) ? "" : "\n评语：" + question.getComments()));
		initAnswer(context);
		List<Question> subQuestions = question.getSubQuestions();
		for (int i = 0; subQuestions != null && i < subQuestions.size(); i++) {
			// Each sub-question gets its own full view, so its answer goes into the sub-question
			// object, which the upload also collects.
			mSubContainer.addView(new BaseQuestionView2(context, subQuestions.get(i), "(" + (i + 1) + ") "));
		}
		// Sub-views have already hidden their own analysis; the recursive call hides them again
		// along with this one.
		toggleAnalysis(false);
	}

	/**
	 * Options decide the input. With options, type 2 gets check boxes and every other type a radio
	 * group. Without options, a text box is used unless the type is 4, whose answers come only
	 * from its sub-questions.
	 */
	private void initAnswer(Context context) {
		List<Option> options = mQuestion.getOptions();
		String answer = nonNull(mQuestion.getStudentAnswer());
		if (options != null && !options.isEmpty()) {
			if (mQuestion.getQuestionType() == QUESTION_TYPE_MULTI) {
				for (final Option option : options) {
					CheckBox box = new CheckBox(context);
					box.setText(option.getLabel() + ". " + option.getDescription());
					box.setTag(option.getLabel());
					// Set before the listener is attached, so restoring a saved answer does not
					// rewrite it.
					box.setChecked(answer.contains(option.getLabel()));
					box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Rebuilds the answer from every box in option order, so checking C
							// and then A gives AC. Unchecking all gives an empty answer, which the
							// upload skips.
							StringBuilder labels = new StringBuilder();
							for (int i = 0; i < mAnswerContainer.getChildCount(); i++) {
								// In this branch the container holds only check boxes, so the cast
								// holds.
								CheckBox b = (CheckBox) mAnswerContainer.getChildAt(i);
								if (b.isChecked()) {
									labels.append(b.getTag());
								}
							}
							mQuestion.setStudentAnswer(labels.toString());
						}
					});
					mAnswerContainer.addView(box);
				}
			} else {
				RadioGroup group = new RadioGroup(context);
				for (final Option option : options) {
					RadioButton button = new RadioButton(context);
					button.setText(option.getLabel() + ". " + option.getDescription());
					group.addView(button);
					// Checked before its listener exists, so the prefill does not write the answer
					// back.
					button.setChecked(answer.equals(option.getLabel()));
					button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// The group unchecks the old button as it checks the new one. Only the
							// call for the newly checked button writes, so the answer is always
							// one label.
							if (isChecked) {
								mQuestion.setStudentAnswer(option.getLabel());
							}
						}
					});
				}
				mAnswerContainer.addView(group);
			}
		} else if (mQuestion.getQuestionType() != QUESTION_TYPE_COMPREH) {
			EditText edit = new EditText(context);
			edit.setHint("请输入答案");
			// Prefilled before the watcher is added, so the prefill is not written back.
			edit.setText(answer);
			edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each edit stores the whole text; clearing the box stores an empty answer.
					mQuestion.setStudentAnswer(s.toString());
				}
			});
			mAnswerContainer.addView(edit);
		}
	}

	/** Shows or hides the analysis of this question and of its sub-questions. */
	public void toggleAnalysis(boolean show) {
		// GONE rather than INVISIBLE, so a hidden analysis takes no space.
		mAnalysis.setVisibility(show ? View.VISIBLE : View.GONE);
		// Only the constructor adds to the sub-container, and only BaseQuestionView2 children, so
		// the cast holds.
		for (int i = 0; i < mSubContainer.getChildCount(); i++) {
			((BaseQuestionView2) mSubContainer.getChildAt(i)).toggleAnalysis(show);
		}
	}

	private static String typeName(int type) {
		switch (type) {
		case QUESTION_TYPE_SINGLE:
			return "[单选题]";
		case QUESTION_TYPE_MULTI:
			return "[多选题]";
		case QUESTION_TYPE_ESSAY:
			return "[问答题]";
		case QUESTION_TYPE_COMPREH:
			return "[阅读理解]";
		default:
			// An unknown type gets no tag in the header.
			return "";
		}
	}

	private static String nonNull(String s) {
		// Keeps null fields from printing as "null" in the texts.
		return s == null ? "" : s;
	}
}
