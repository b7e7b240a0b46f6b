/*
 * Renders a match-column question as one block per item, each with its HTML topic and a vertical
 * radio group of HTML-rendered sub-options. Checking a button writes that option's label into the
 * item's selectedId and calls save() at once. Because the buttons are direct children of a
 * RadioGroup, the group itself keeps them exclusive and no manual check() call is made. In review
 * mode the buttons are not clickable and the chosen and correct letters are appended per item,
 * with the question-wide answer tips added by showAnswer().
 */
package elearning.base.course.homework.zsdx.view.question;

import android.content.Context;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.zsdx.model.question.ZSDX_MatchColumnQuestion;

public class ZSDX_MatchColumnQuestionView extends BaseQuestionView {
    private ZSDX_MatchColumnQuestion question;

    public ZSDX_MatchColumnQuestionView(HomeworkActivity context, ZSDX_MatchColumnQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
        this.question = question;
        init();
    }

    class ContentView extends LinearLayout {
        /**
         * Holds the option buttons; in review mode it is also passed to showTextView for the
         * answer lines.
         */
        RadioGroup radioGroup;

        public ContentView(Context context, final ZSDX_MatchColumnQuestion.Content content, int j) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            showHtml(content.topic, showTextView(null, null, TextViewStyle.NORMAL));

            radioGroup = new RadioGroup(context);
            radioGroup.setOrientation(LinearLayout.VERTICAL);
            addView(radioGroup);
            for (int i = 0; i < content.subOptions.length; i++) {
                BaseQuestionOption option = content.subOptions[i];
                RadioButton radioButton = new RadioButton(context);
                setTextViewStyle(radioButton, TextViewStyle.NORMAL);
                radioButton.setButtonDrawable(R.drawable.single_exam_checkbox);
                showHtml(option.text, radioButton);
                // The id is the 0-based option index, and the tag holds the option label that the
                // listener copies into selectedId.
                radioButton.setId(i);
                radioButton.setTag(option.label);
                radioButton.setGravity(Gravity.CENTER_VERTICAL);

                //判断单选按钮点中组合
                radioButton.setChecked(content.selectedId.equals(option.label));
                if (showAnswer) {
                    radioButton.setClickable(false);
                } else {
                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(
                                CompoundButton buttonView,
                                boolean isChecked) {
                            // Unchecking is ignored, since the newly checked button's own callback
                            // records the new label.
                            if (isChecked) {
                                content.selectedId = (String) buttonView.getTag();
                                save();
                            }
                        }
                    });
                }
                LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // These margins are raw pixel values.
                l.topMargin = 10;
                l.leftMargin = 20;
                l.rightMargin = 20;
                radioGroup.addView(radioButton, l);
            }
            if (showAnswer) {
                String selectedAnswer = null;
                String answer = null;
                // Finds the 1-based letters of the chosen and correct options by label: a
                // selectedId equal to the second option's label gives getLabel(2), and an
                // unmatched label leaves null.
                for (int i = 0; i < content.subOptions.length; i++) {
                    BaseQuestionOption option = content.subOptions[i];
                    if (content.selectedId.equals(option.label)) {
                        selectedAnswer = getLabel(i + 1);
                    }
                    if (content.answerId.equals(option.label)) {
                        answer = getLabel(i + 1);
                    }
                }
                showHtml(getSelectedAnswerTxt(selectedAnswer), showTextView(null, radioGroup, TextViewStyle.LABEL));
                showHtml(getAnswerTxt(answer), showTextView(null, radioGroup, TextViewStyle.LABEL));
            }
        }
    }

    @Override
    public void showOption() {
        // Adds one block per contentList entry, in list order, each with 20-pixel margins.
        for (int j = 0; j < question.contentList.size(); j++) {
            ZSDX_MatchColumnQuestion.Content content = question.contentList.get(j);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l.setMargins(20, 20, 20, 20);
            addView(new ContentView(getContext(), content, j), l);
        }
    }

    @Override
    public void showAnswer() {
        showHtml(getAnswerTipsTxt(question.answerTips), showTextView(null, null, TextViewStyle.LABEL));
    }

    /**
     * Returns the option text unchanged; the index i is not used.
     */
    public String getOptionText(int i, BaseQuestionOption option) {
        return option.text;
    }
}
