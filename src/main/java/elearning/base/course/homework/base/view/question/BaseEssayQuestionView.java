/*
 * Renders an essay question as a multi-line text box. While editable, the box writes every change
 * into question.studentAnswer and calls save(). With showAnswer set the box is disabled, and
 * showAnswer adds the correct answer and the answer tips as labels.
 */
package elearning.base.course.homework.base.view.question;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

/**
 * 问答题View基类
 */

public class BaseEssayQuestionView extends BaseQuestionView {
    private BaseEssayQuestion question;
    public BaseEssayQuestionView(HomeworkActivity context, BaseEssayQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
        this.question = question;
        init();
    }

    @Override
    public void showOption() {
        // Minimum height and top-left gravity make the box look like a text area with the cursor
        // starting at the top.
        EditText editText = new EditText(getContext());
        editText.setMinHeight(100);
        editText.setGravity(Gravity.LEFT | Gravity.TOP);
        setTextViewStyle(editText,TextViewStyle.NORMAL);
        editText.setText(question.studentAnswer);
        // When showAnswer is true the box can neither gain focus nor be edited, so the stored
        // answer is display-only.
        editText.setFocusable(!showAnswer);
        editText.setFocusableInTouchMode(!showAnswer);
        editText.setEnabled(!showAnswer);
        if(showAnswer){
            editText.setText(question.studentAnswer);
        }else{
            // The listener is attached after setText, so filling in the saved answer does not
            // itself trigger a save; afterwards each keystroke overwrites studentAnswer and saves.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    question.studentAnswer = s.toString();
                    save();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Full width with 20-pixel side margins.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.leftMargin = 20;
        l.rightMargin = 20;
        addView(editText,l);
    }

    @Override
    public void showAnswer() {
        //正确答案
        showHtml(getAnswerTxt(question.correctAnswer), showTextView(null, null, TextViewStyle.LABEL));
        // The tips go in their own label, after the correct answer.
        showHtml(getAnswerTipsTxt(question.answerTips), showTextView(null,null, TextViewStyle.LABEL));
    }
}
