/*
 * Renders a cloze question as numbered items, each with its own vertical radio group built from
 * that item's own options. Checking a button stores the option label in the item's selectedId and
 * saves through the base view. In answer mode the buttons cannot be clicked, and each item shows
 * the chosen and the correct option label under its group, followed by the question's answer tips.
 */
package elearning.base.course.homework.zgdz.view.question;

import android.content.Context;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_ClozeFillingQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_ClozeFillingQuestion.Content;

public class ZGDZ_ClozeFillingQuestionView extends BaseQuestionView {

	public ZGDZ_ClozeFillingQuestionView(HomeworkActivity context,
			ZGDZ_ClozeFillingQuestion question,
			BaseHomeworkCacheManager cacheManager, boolean isAnswer) {
		super(context, question, cacheManager, isAnswer);
		this.question = question;
		init();
	}

	/**
	 * Typed reference to the same question the base view holds, giving access to contentList and
	 * answerTips.
	 */
	private ZGDZ_ClozeFillingQuestion question;

	@Override
	public void showOption() {
		// One ContentView per item; index i becomes the shown number i + 1.
		for (int i = 0; i < question.contentList.size(); i++) {
			Content content = question.contentList.get(i);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			l.setMargins(20, 20, 20, 20);
			this.addView(new ContentView(getContext(), content, i), l);
		}
	}

	@Override
	public void showAnswer() {
		String answerTips = question.answerTips;
		showHtml(getAnswerTipsTxt(answerTips),
				showTextView(null, null, TextViewStyle.LABEL));
	}

	/**
	 * A single cloze item: a number label followed by a RadioGroup of that item's options.
	 */
	class ContentView extends LinearLayout {

		/**
		 * content is final because the listener created below writes the selection back into it.
		 */
		public ContentView(Context context, final Content content, int index) {
			super(context);

			this.setOrientation(VERTICAL);

			TextView textView = new TextView(context);
			setTextViewStyle(textView, TextViewStyle.NORMAL);
			String num = index + 1 + ".";
			textView.setText(num);
			this.addView(textView);

			// A plain RadioGroup with buttons as direct children keeps only one button per item
			// checked.
			radioGroup = new RadioGroup(context);
			radioGroup.setOrientation(RadioGroup.VERTICAL);
			this.addView(radioGroup);
			for (int i = 0; i < content.options.length; i++) {
				BaseQuestionOption option = content.options[i];
				RadioButton radioBtn = new RadioButton(context);
				setTextViewStyle(radioBtn, TextViewStyle.NORMAL);
				radioBtn.setButtonDrawable(R.drawable.checkbox_style);
				// The label and the option text go into the button itself as HTML, so each option
				// reads like "A." plus its text.
				showHtml(getLabel(i + 1, LabelStyle.PONIT) + option.text,
						radioBtn);
				radioBtn.setId(i);
				radioBtn.setTag(option.label);
				radioBtn.setGravity(Gravity.CENTER_VERTICAL);

				// selectedId must be non-null; the button whose label equals it is checked, which
				// restores a saved choice.
				radioBtn.setChecked(content.selectedId.equals(option.label));
				if (showAnswer) {
					radioBtn.setClickable(false);
				} else {
					radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Only the check event stores a choice; the matching uncheck of the
							// old button is ignored.
							if (isChecked) {
								content.selectedId = (String) buttonView
										.getTag();
								save();
							}
						}
					});
				}
				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				l.topMargin = 10;
				l.leftMargin = 20;
				l.rightMargin = 20;
				radioGroup.addView(radioBtn, l);
			}
			// Answer mode: find the index labels of the chosen and the correct option by comparing
			// their stored labels with each option label.
			if (showAnswer) {
				String mySelectedLable = null;
				String correctLable = null;
				for (int i = 0; i < content.options.length; i++) {
					BaseQuestionOption option = content.options[i];
					if (content.selectedId.equals(option.label)) {
						mySelectedLable = getLabel(i + 1);
					}
					if (content.answerId.equals(option.label)) {
						correctLable = getLabel(i + 1);
					}
				}
				// Added with the radio group as parent, so both lines appear under the options.
				showHtml(getSelectedAnswerTxt(mySelectedLable),
						showTextView(null, radioGroup, TextViewStyle.LABEL));

				showHtml(getAnswerTxt(correctLable),
						showTextView(null, radioGroup, TextViewStyle.LABEL));
			}
		}

		RadioGroup radioGroup;
	}

}
