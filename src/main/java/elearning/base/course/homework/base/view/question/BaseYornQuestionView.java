/*
 * Renders a true/false question as two radio buttons: index 0 is labelled "错误" (wrong) and index 1
 * "正确" (correct), and their tags come from getTagById. Checking one stores its tag as a string in
 * question.studentAnswer and saves. In answer mode the buttons are disabled, and showAnswer prints
 * the student's choice as a word, the raw correct answer and the tips.
 */
package elearning.base.course.homework.base.view.question;

import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.base.view.question.component.HtmlRadioButton;
import elearning.common.App;

/**
 * 判断题View基类
 */

public class BaseYornQuestionView extends BaseQuestionView {
    public BaseYornQuestion question;
    protected RadioGroup radioGroup;

    public BaseYornQuestionView(HomeworkActivity context, BaseYornQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
        this.question = question;
        init();
    }

    @Override
    public void showOption() {
        radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        radioGroup.setPadding(10, 10, 10, 10);
        addView(radioGroup,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Exactly two buttons, so the ids and default tags are 0 and 1.
        for (int i = 0; i < 2; i++) {
            final HtmlRadioButton radioButton = new HtmlRadioButton(getContext());
            setTextViewStyle(radioButton, TextViewStyle.NORMAL);
            radioButton.setButtonDrawable(R.drawable.checkbox_style);
            radioButton.setText( i == 0 ? "错误":"正确" );
            radioButton.setId(i);
            radioButton.setTag(getTagById(i));
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            radioButton.setChecked(getChecked(i));
            if(showAnswer) {
                radioButton.setClickable(false);
                radioButton.setEnabled(false);
                radioButton.setButtonDrawable(R.drawable.judge_answer_checkbox);
            }else{
                radioButton.setButtonDrawable(R.drawable.multi_exam_checkbox);
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked) {
                            // The tag is turned into a string, so the default Integer tags are
                            // stored as "0" or "1".
                            question.studentAnswer = "" + buttonView.getTag();
                            save();
                        }
                    }
                });
            }
            RadioGroup.LayoutParams l = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            l.setMargins(0, App.getPxSize(5), 0, 0);
            radioGroup.addView(radioButton,l);
        }
    }

    /**
     * Compares against the index, not the tag, so the checked state matches only while getTagById
     * returns i.
     */
    protected boolean getChecked(int i) {
        return question.studentAnswer.equals(""+(i));
    }

    protected Object getTagById(int i) {
        return i;
    }

    @Override
    public void showAnswer() {
        // An empty answer shows nothing, "0" shows 错误, and any other value, e.g. "1", shows 正确.
        showHtml(getSelectedAnswerTxt( question.studentAnswer.equals("") ? "" :(question.studentAnswer.equals("0") ? "错误":"正确" )), showTextView(null,null, TextViewStyle.LABEL));
        //正确答案
        showHtml(getAnswerTxt(question.correctAnswer), showTextView(null, null, TextViewStyle.LABEL));
        //答案解析
        showHtml(getAnswerTipsTxt(question.answerTips), showTextView(null,null, TextViewStyle.LABEL));
    }
}
