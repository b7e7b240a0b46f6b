/*
 * Renders a cloze question as one block per blank: a numbered heading and lettered radio buttons
 * laid out five to a row. Checking a button stores that option's label in the blank's selectedId
 * and calls save() at once. In review mode (showAnswer true) the buttons cannot be clicked and
 * each block adds its chosen and correct letters, while showAnswer() adds the question-wide answer
 * tips.
 */
package elearning.base.course.homework.zsdx.view.question;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.zgdz.view.component.MyRadioGroup;
import elearning.base.course.homework.zsdx.model.question.ZSDX_ClozeFillingQuestion;
import elearning.common.App;

public class ZSDX_ClozeFillingQuestionView extends BaseQuestionView {
    private ZSDX_ClozeFillingQuestion question;

    public ZSDX_ClozeFillingQuestionView(HomeworkActivity context, ZSDX_ClozeFillingQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
        // Set before init() so that overrides reading question do not find it null if init()
        // reaches them.
        this.question = question;
        init();
    }

    /**
     * content is the model's own object, so the listener's writes to selectedId change the
     * question itself.
     */
    class ContentView extends MyRadioGroup {
        ZSDX_ClozeFillingQuestion.Content content;

        public ContentView(Context context, final ZSDX_ClozeFillingQuestion.Content content, int j) {
            super(context);
            this.content = content;
            setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(context);
            setTextViewStyle(textView, TextViewStyle.NORMAL);
            textView.setText(content.order + ".");
            addView(textView);

            // Options are laid out in rows of five
            LinearLayout rowLayout = null;
            for (int i = 0; i < content.options.length; i++) {
                // A new row starts at every fifth index, after the finished row is attached: with
                // seven options, 0 to 4 fill one row and 5 and 6 a second, which is attached after
                // the loop. Index 0 always creates a row, so rowLayout is set before its first
                // use.
                if (i % 5 == 0) {
                    if (rowLayout != null) {
                        addView(rowLayout);
                    }
                    rowLayout = new LinearLayout(context);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
                BaseQuestionOption option = content.options[i];
                RadioButton radioButton = new RadioButton(context);
                setTextViewStyle(radioButton, TextViewStyle.NORMAL);
                radioButton.setButtonDrawable(R.drawable.checkbox_style);
                radioButton.setText(getLabel(i + 1));

                // The id is the 0-based option index that check() receives; the tag carries the
                // label to the listener.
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
                            Log.e("radioBtn getTag", buttonView.getId() + "");
                            if (isChecked) {
                                content.selectedId = (String) buttonView.getTag();
                                save();
                            }
                            // Runs on both check and uncheck, passing the option index that was
                            // set as the id.
                            check(buttonView.getId());
                        }
                    });
                }

                LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Weight 1 spreads the buttons evenly along a row; side margins are raw pixels,
                // while the top one goes through App.getPxSize.
                l.weight = 1;
                l.setMargins(20, App.getPxSize(10), 20, 0);
                rowLayout.addView(radioButton, l);
            }
            if (rowLayout != null) {
                addView(rowLayout);
            }
            if (showAnswer) {
                String selectedAnswer = null;
                String answer = null;
                // Maps stored labels back to 1-based letters: a selectedId equal to the third
                // option's label gives getLabel(3). An unmatched label leaves null, and answerId
                // must not be null.
                for (int i = 0; i < content.options.length; i++) {
                    BaseQuestionOption option = content.options[i];
                    if (content.selectedId.equals(option.label)) {
                        selectedAnswer = getLabel(i + 1);
                    }
                    if (content.answerId.equals(option.label)) {
                        answer = getLabel(i + 1);
                    }
                }
                showHtml(getSelectedAnswerTxt(selectedAnswer), showTextView(null, null, TextViewStyle.LABEL));
                showHtml(getAnswerTxt(answer), showTextView(null, null, TextViewStyle.LABEL));
            }
        }

    }

    @Override
    public void showOption() {
        // Adds one block per contentList entry, in list order, each with 20-pixel margins.
        for (int j = 0; j < question.contentList.size(); j++) {
            ZSDX_ClozeFillingQuestion.Content content = question.contentList.get(j);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l.setMargins(20, 20, 20, 20);
            addView(new ContentView(getContext(), content, j), l);
        }
    }

    @Override
    public void showAnswer() {
        showHtml(getAnswerTipsTxt(question.answerTips), showTextView(null, null, TextViewStyle.LABEL));
    }
}
