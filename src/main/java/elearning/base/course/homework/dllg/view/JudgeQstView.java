/*
 * Renders a true/false question as a vertical radio group built from the question's own options,
 * and shows the chosen and correct answers as 对 or 错 text. In answer mode the buttons are disabled
 * and drawn with the answer style. Otherwise, checking a button stores that option's label as the
 * student answer and saves it through the base view. In the answer text, the value "1" reads as 对
 * and any other value as 错.
 */
package elearning.base.course.homework.dllg.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.BaseYornQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.base.view.question.component.HtmlRadioButton;
import elearning.base.course.homework.dllg.model.JudgeQst;
import elearning.common.App;

public class JudgeQstView extends BaseYornQuestionView{
	public JudgeQstView(HomeworkActivity context, BaseYornQuestion question,
			BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
		super(context, question, cacheManager, showAnswer);
	}
	@Override
	public void showOption(){
		// The cast requires a JudgeQst, which the parser builds for type 3 groups.
		JudgeQst judgeQst =  (JudgeQst)question;
		BaseQuestionOption[] options = judgeQst.options;
		radioGroup=new RadioGroup(getContext());
		radioGroup.setOrientation(RadioGroup.VERTICAL);
		radioGroup.setPadding(10, 10, 10, 10);
		addView(radioGroup,new LinearLayout.LayoutParams(-1, -2));
		// Button ids are the option index (0, 1, ...); the option label travels in the tag and is
		// the value stored as the answer.
		int i = 0;

		for(BaseQuestionOption option : options ){
			HtmlRadioButton radioButton = new HtmlRadioButton(getContext());
			setTextViewStyle(radioButton, BaseQuestionView.TextViewStyle.NORMAL);
			// Both branches below replace this drawable, so the final look depends on showAnswer.
			radioButton.setButtonDrawable(R.drawable.checkbox_style);
			radioButton.setText(option.text);
			radioButton.setId(i++);
			radioButton.setTag(option.label);
			radioButton.setGravity(Gravity.CENTER_VERTICAL);//设置垂直居中显示
			// Pre-checks the button whose label equals the saved answer, so a reopened question
			// shows the earlier choice.
			radioButton.setChecked(TextUtils.equals(option.label, question.studentAnswer));
			if(showAnswer){
				radioButton.setClickable(false);
				radioButton.setEnabled(false);
				radioButton.setButtonDrawable(R.drawable.judge_answer_checkbox);
			}else{
				radioButton.setButtonDrawable(R.drawable.multi_exam_checkbox);
				radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						// Only the newly checked button acts; the previously checked one fires
						// with false and is ignored, so each change saves once.
						if(isChecked){
							question.studentAnswer = buttonView.getTag() + "";
							save();
						}
					}
				});
			}

			RadioGroup.LayoutParams l = new RadioGroup.LayoutParams(-2, -2);
			l.setMargins(0, App.getPxSize(5), 0, 0);
			radioGroup.addView(radioButton,l);
		}
	}
	@Override
	public String getAnswerTxt(String correctAnswer) {
		// A null or empty correct answer gives empty text; "1" gives 正确答案：对 and any other value
		// gives 正确答案：错.
		return correctAnswer == null||correctAnswer.equals("")?"":"正确答案：" + ("1".equals(correctAnswer)?"对":"错");
	}
	@Override
	public  void showAnswer() {
		// A null or empty studentAnswer is shown as an empty selection.
		showHtml(getSelectedAnswerTxt(TextUtils.isEmpty(question.studentAnswer)?"":"1".equals(question.studentAnswer)?"对":"错"),
				showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
		// The three labels appear in this order: the student's choice, the correct answer, then
		// the answer tips, each in its own new text view.
		showHtml(getAnswerTxt(question.correctAnswer),
				showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
		showHtml(getAnswerTipsTxt(question.answerTips),
				showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
	}
}
