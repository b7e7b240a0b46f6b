/*
 * Renders a multiple-choice question as a vertical list of HTML check boxes, one per option, each
 * tagged with the option's label. Toggling a box adds or removes that tag in
 * question.studentAnswers and saves. In answer mode the boxes are disabled, and showAnswer lists
 * the chosen and the correct options by their 1-based labels. getOptionTag, getOptionText and
 * getAnswer are the hooks subclasses can override to change tags and displayed text.
 */
package elearning.base.course.homework.base.view.question;

import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.base.view.question.component.HtmlCheckBox;
import elearning.common.App;

/**
 * 多选题View基类
 */

public class BaseMultiQuestionView extends BaseQuestionView {
    public BaseMultiQuestion question;
    public BaseMultiQuestionView(HomeworkActivity context, BaseMultiQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
        this.question = question;
        init();
    }

    /**
     * A box starts checked when its tag is already in studentAnswers.
     */
    protected boolean isOptionChecked(BaseQuestionOption option) {
        return question.studentAnswers.contains(getOptionTag(option));
    }

    /**
     * Kept as a field so subclasses can reach the boxes after showOption has built them.
     */
    protected LinearLayout checkBoxContainer;
    @Override
    public void showOption() {
        checkBoxContainer = new LinearLayout(getContext());
        checkBoxContainer.setOrientation(LinearLayout.VERTICAL);
        checkBoxContainer.setPadding(10, 10, 10, 10);
        addView(checkBoxContainer,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < question.options.length; i++) {
            final BaseQuestionOption option = question.options[i];
            HtmlCheckBox checkBox = new HtmlCheckBox(getContext());
            setTextViewStyle(checkBox,TextViewStyle.NORMAL);
            showHtml(getOptionText(i,option), checkBox);
            // Ids are 0-based option positions.
            checkBox.setId(i);
            // The listener reads the answer back from this tag, so tags and studentAnswers entries
            // must use the same form.
            checkBox.setTag(getOptionTag(option));
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            // Set before the listener is attached, so restoring saved choices does not call
            // save().
            checkBox.setChecked(isOptionChecked(option));
            if(showAnswer){
                checkBox.setButtonDrawable(R.drawable.judge_answer_checkbox);
                checkBox.setClickable(false);
                checkBox.setEnabled(false);
            }else {
                checkBox.setButtonDrawable(R.drawable.multi_exam_checkbox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String tag = (String) buttonView.getTag();
                        if(isChecked){
                            // The contains check keeps each tag in the list at most once.
                            if(!question.studentAnswers.contains(tag)) {
                                question.studentAnswers.add(tag);
                            }
                        }else{
                            question.studentAnswers.remove(tag);
                        }
                        // Saves after every toggle, whether checked or unchecked.
                        save();
                    }
                });
            }
            LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            l.setMargins(0, App.getPxSize(10), 0, 0);
            checkBoxContainer.addView(checkBox,l);
        }
    }

    protected String getOptionTag(BaseQuestionOption option) {
        return option.label;
    }

    public String getOptionText(int i, BaseQuestionOption option) {
        // The number is i+1, so the first option (i = 0) is prefixed with getLabel(1,
        // LabelStyle.PONIT).
        return getLabel(i+1,LabelStyle.PONIT) + option.text;
    }

    @Override
    public void showAnswer() {
        String selectedAnswer = "";
        String answer = "";
        // Walks options in display order, so labels come out in that order whatever order the
        // answers were stored in. correctAnswer is a String, so its contains is a substring test:
        // with correctAnswer "AC" and option tags A, B, C, the correct text becomes getLabel(1) +
        // getLabel(3).
        for (int i = 0; i < question.options.length; i++) {
            BaseQuestionOption option = question.options[i];
            if (question.studentAnswers.contains(getOptionTag(option))) {
                selectedAnswer = getAnswer(selectedAnswer, i, option);
            }
            if (question.correctAnswer.contains(getOptionTag(option))) {
                answer = getAnswer(answer, i, option);
            }
        }
        // If no option matched, the raw stored values are shown instead.
        if(selectedAnswer.equals("")){
            selectedAnswer = question.studentAnswer;
        }
        if(answer.equals("")){
            answer = question.correctAnswer;
        }
        showHtml(getSelectedAnswerTxt(selectedAnswer), showTextView(null, null, TextViewStyle.LABEL));
        showHtml(getAnswerTxt(answer), showTextView(null, null, TextViewStyle.LABEL));
    }

    /**
     * Appends the option's 1-based position label; option itself is unused here and left for
     * overriding methods.
     */
    protected String getAnswer(String answer, int i, BaseQuestionOption option) {
        return answer+getLabel(i+1);
    }
}
