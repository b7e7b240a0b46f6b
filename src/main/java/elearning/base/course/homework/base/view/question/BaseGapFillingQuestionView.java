/*
 * Renders a gap-filling question as one horizontal row per blank in question.contentList, each
 * holding a 1-based number and a text box bound to that blank's selectedAnswer. Edits write
 * straight into the BlankContent object and call save(). When showAnswer is set the boxes are
 * disabled and each row also shows the student's answer and the correct answer, while showAnswer
 * adds only the shared tips.
 */
package elearning.base.course.homework.base.view.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.question.BaseGapFillingQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

/**
 * 填空题View基类
 */

public class BaseGapFillingQuestionView extends BaseQuestionView {
    private BaseGapFillingQuestion question;
    public BaseGapFillingQuestionView(HomeworkActivity context, BaseGapFillingQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
        this.question = question;
        init();
    }


    @Override
    public void showOption() {
        // Rows are added in list order, and i is passed on so the first blank is numbered 1, the
        // second 2, and so on.
        for (int i = 0; i < question.contentList.size(); i++) {
            final BaseGapFillingQuestion.BlankContent blankContent = question.contentList.get(i);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ContentView contentView = new ContentView(getContext(),blankContent,i);
            addView(contentView,l);
        }
    }

    /**
     * An inner class, so each row can use the outer view's showAnswer flag, save() and text
     * helpers.
     */
    class ContentView extends LinearLayout{
        public ContentView(Context context, final BaseGapFillingQuestion.BlankContent blankContent, int index) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            showTextView(""+(index+1),null, TextViewStyle.NORMAL);
            EditText editText = new EditText(context);
            editText.setMinWidth(100);
            setTextViewStyle(editText,TextViewStyle.NORMAL);
            // Ids run from 1, e.g. the third blank's box gets id 3.
            editText.setId(index+1);
            editText.setText(blankContent.selectedAnswer);
            editText.setFocusable(!showAnswer);
            editText.setFocusableInTouchMode(!showAnswer);
            editText.setEnabled(!showAnswer);
            if(!showAnswer) {
                // Added after the saved answer is put in the box, so loading it does not trigger a
                // save.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Writes into the element of question.contentList itself, so the question
                        // model holds every blank's current text.
                        blankContent.selectedAnswer = s.toString();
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
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l.leftMargin = 20;
            l.rightMargin = 20;
            addView(editText,l);
            // In answer mode each row ends with the student's answer and the correct answer for
            // that blank.
            if(showAnswer) {
                showHtml(getSelectedAnswerTxt(blankContent.selectedAnswer),showTextView(null, null, TextViewStyle.LABEL));
                //正确答案
                showHtml(getAnswerTxt(blankContent.answer), showTextView(null, null, TextViewStyle.LABEL));
            }
        }
    }

    @Override
    public void showAnswer() {
        // Per-blank answers are already in the rows, so only the answer tips are added here.
        showHtml(getAnswerTipsTxt(question.answerTips), showTextView(null,null, TextViewStyle.LABEL));
    }

    /**
     * Gives subclasses access to the typed question.
     */
    protected BaseGapFillingQuestion getQuestion(){
        return question;
    }
}
