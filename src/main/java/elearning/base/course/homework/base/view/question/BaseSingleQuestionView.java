/*
 * Renders a single-choice question as HTML radio buttons in a vertical RadioGroup, each tagged
 * with its option label. Checking a button stores that tag in question.studentAnswer and saves. In
 * answer mode the buttons are disabled, and showAnswer prints the chosen and the correct option as
 * 1-based labels, then the tips. Subclasses can change the tag, option text and answer label
 * through getOptionTag, getOptionText and getAnswer.
 */
package elearning.base.course.homework.base.view.question;

import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.base.view.question.component.HtmlRadioButton;
import elearning.common.App;

import utils.main.util.LogUtil;

/**
 * 单选题View基类
 */

public class BaseSingleQuestionView extends BaseQuestionView {
    public BaseSingleQuestion question;
    /**
     * Kept as a field so subclasses can reach the buttons after showOption runs.
     */
    protected RadioGroup radioGroup;

    public BaseSingleQuestionView(HomeworkActivity context, BaseSingleQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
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
        for (int i = 0; i < question.options.length; i++) {
            final BaseQuestionOption option = question.options[i];
            HtmlRadioButton radioButton = new HtmlRadioButton(getContext());
            setTextViewStyle(radioButton, TextViewStyle.NORMAL);
            showHtml(getOptionText(i,option), radioButton);
            // Ids are 0-based option positions.
            radioButton.setId(i);
            radioButton.setTag(getOptionTag(option));
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            // studentAnswer must be non-null here because equals is called on it; an empty string
            // simply leaves every button unchecked.
            radioButton.setChecked(question.studentAnswer.equals(getOptionTag(option)));
            if(showAnswer) {
                radioButton.setClickable(false);
                radioButton.setEnabled(false);
                radioButton.setButtonDrawable(R.drawable.single_answer_checkbox);
            }else{
                radioButton.setButtonDrawable(R.drawable.single_exam_checkbox);
                // Added after setChecked, so restoring the saved choice does not call save().
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A button losing its check also fires this, with false; ignoring that
                        // case means only the newly chosen tag is stored.
                        if(isChecked) {
                            question.studentAnswer = (String) buttonView.getTag();
                            // Logs the question id with both answers on each change.
                            LogUtil.e(question.id+" correctAnswer:"+question.correctAnswer,"studentAnswer:"+question.studentAnswer);
                            save();
                        }
                    }
                });
            }
            RadioGroup.LayoutParams l = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            l.setMargins(0, App.getPxSize(10), 0, 0);
            radioGroup.addView(radioButton,l);
        }
    }

    protected String getOptionTag(BaseQuestionOption option) {
        return option.label;
    }

    public String getOptionText(int i, BaseQuestionOption option) {
        return getLabel(i + 1,LabelStyle.PONIT) + option.text;
    }

    @Override
    public void showAnswer() {
        String selectedAnswer = null;
        String answer = null;
        // Matching is by exact tag: with tags A, B, C, D and correctAnswer "C", the match is at i
        // = 2, so answer becomes getLabel(3).
        for (int i = 0; i < question.options.length; i++) {
            BaseQuestionOption option = question.options[i];
            if (question.studentAnswer.equals(getOptionTag(option))) {
                selectedAnswer = getAnswer(i, option);
            }
            if (question.correctAnswer.equals(getOptionTag(option))) {
                answer = getAnswer(i, option);
            }
        }
        // With no matching tag, e.g. an empty studentAnswer, the raw stored string is shown.
        if(selectedAnswer == null){
            selectedAnswer = question.studentAnswer;
        }
        if(answer == null){
            answer = question.correctAnswer;
        }
        showHtml(getSelectedAnswerTxt(selectedAnswer), showTextView(null, null, TextViewStyle.LABEL));
        //正确答案
        showHtml(getAnswerTxt(answer), showTextView(null, null, TextViewStyle.LABEL));
        //答案解析
        showHtml(getAnswerTipsTxt(question.answerTips), showTextView(null,null, TextViewStyle.LABEL));
    }

    /**
     * Returns the 1-based position label; option is unused here and left for overriding methods.
     */
    protected String getAnswer(int i, BaseQuestionOption option) {
        return getLabel(i+1);
    }
}
