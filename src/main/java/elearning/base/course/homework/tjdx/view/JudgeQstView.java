/*
 * True/false question view that shows the options of a JudgeQst as radio buttons and reports
 * answers as 对 or 错. showOption tags each button with its option label and checks the one that
 * matches studentAnswer. In answer mode it locks every button; otherwise, on each new check it
 * stores the tag as studentAnswer and calls save. showAnswer then writes the student's choice, the
 * correct answer and the tips as three label views, with getAnswerTxt giving the correct one.
 */
package elearning.base.course.homework.tjdx.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;
import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.BaseYornQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.base.view.question.component.HtmlRadioButton;
import elearning.base.course.homework.tjdx.model.JudgeQst;

public class JudgeQstView extends BaseYornQuestionView {
    public JudgeQstView(HomeworkActivity context, BaseYornQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
    }

    /**
     * 显示选项
     */
    @Override
    public void showOption() {
        JudgeQst judgeQst = (JudgeQst)question;
        BaseQuestionOption[] options = judgeQst.options;
        // A new group is built and added on each call and holds the buttons in a vertical list.
        radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        radioGroup.setPadding(10, 10, 10, 10);
        addView(radioGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int i = 0;
        for (BaseQuestionOption option : options) {
            HtmlRadioButton optionRb = new HtmlRadioButton(getContext());
            setTextViewStyle(optionRb, BaseQuestionView.TextViewStyle.NORMAL);
            // This drawable is replaced below in both branches.
            optionRb.setButtonDrawable(R.drawable.checkbox_style);
            optionRb.setText(option.text);
            // Ids run 0, 1 and so on in option order, while the tag holds the label that serves as
            // the answer value.
            optionRb.setId(i++);
            optionRb.setTag(option.label);
            optionRb.setGravity(Gravity.CENTER_VERTICAL);

            // A button starts checked only when its label equals the stored answer exactly.
            optionRb.setChecked(TextUtils.equals(option.label, question.studentAnswer));
            // In answer mode the buttons cannot be changed and use the answer drawable.
            if (showAnswer) {
                optionRb.setClickable(false);
                optionRb.setEnabled(false);

                optionRb.setButtonDrawable(R.drawable.judge_answer_checkbox);
            } else {
                optionRb.setButtonDrawable(R.drawable.multi_exam_checkbox);
                optionRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // The tag is turned into a string, so a label 1 is saved as "1"; save
                            // runs only for the button that becomes checked, not for the one
                            // losing its check.
                            question.studentAnswer = buttonView.getTag() + "";
                            save();
                        }
                    }
                });
            }
            RadioGroup.LayoutParams optionRbParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            optionRbParams.setMargins(0, App.getPxSize(5), 0, 0);
            radioGroup.addView(optionRb, optionRbParams);
        }
    }
    @Override
    public String getAnswerTxt(String correctAnswer) {
        // A null or empty correct answer shows nothing; "1" reads 正确答案：对, and any other value,
        // such as "0", reads 正确答案：错.
        if (correctAnswer == null || correctAnswer.equals(""))
            return "";
        return "正确答案：" + ("1".equals(correctAnswer)?"对":"错");
    }

    /**
     * 显示答案
     */
    @Override
    public void showAnswer() {

        // A null or empty answer shows blank, "1" shows 对, else 错.
        showHtml(getSelectedAnswerTxt(TextUtils.isEmpty(question.studentAnswer)?"":"1".equals(question.studentAnswer)?"对":"错"), showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
        showHtml(getAnswerTxt(question.correctAnswer), showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
        showHtml(getAnswerTipsTxt(question.answerTips), showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
    }
}
