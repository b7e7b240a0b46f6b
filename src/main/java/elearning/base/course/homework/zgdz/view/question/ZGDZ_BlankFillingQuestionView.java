/*
 * Renders a question made of several numbered items that all pick from one shared option list,
 * with a radio group per item. The shared options are listed once as text, then each item gets its
 * own row of radio buttons labelled only by index. In answer mode the buttons are not clickable
 * and each item shows the chosen and the correct label. Otherwise a check writes the option's
 * label into the item's selectedId and calls save().
 */
package elearning.base.course.homework.zgdz.view.question;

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
import elearning.base.course.homework.zgdz.model.question.ZGDZ_BlankFillingQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_BlankFillingQuestion.Content;
import elearning.base.course.homework.zgdz.view.component.MyRadioGroup;

public class ZGDZ_BlankFillingQuestionView extends BaseQuestionView {

	/**
	 * Kept as the subtype so that showOption and the inner items can reach options and
	 * contentList, which the base view does not expose.
	 */
	private ZGDZ_BlankFillingQuestion question;

	public ZGDZ_BlankFillingQuestionView(HomeworkActivity context,
			ZGDZ_BlankFillingQuestion question,
			BaseHomeworkCacheManager cacheManager, boolean isAnswer) {
		super(context, question, cacheManager, isAnswer);
		this.question = question;
		init();
	}

	@Override
	public void showOption() {
		int i;
		// Shared option texts are shown once above all items, each prefixed by its bracketed index
		// label.
		for (i = 0; i < question.options.length; i++) {
			BaseQuestionOption option = question.options[i];
			showHtml(getLabel(i + 1, LabelStyle.BRACHET) + " " + option.text,
					showTextView(null, null, TextViewStyle.NORMAL));
		}

		for (i = 0; i < question.contentList.size(); i++) {
			Content content = question.contentList.get(i);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			l.setMargins(20, 20, 20, 20);
			// Every item uses the same question.options, unlike the cloze view, where each item
			// has its own options.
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
	 * One numbered item, with its radio buttons and, in answer mode, its chosen and correct
	 * labels; it holds the item's Content so that the listener can write the selection back.
	 */
	class ContentView extends MyRadioGroup {

		public ContentView(Context context, Content content, int index) {
			super(context);
			this.content = content;
			this.setOrientation(VERTICAL);
			TextView textView = new TextView(context);
			setTextViewStyle(textView, TextViewStyle.NORMAL);
			String num = index + 1 + ".";
			textView.setText(num);
			this.addView(textView);

			RadioButton radioBtn;

			LinearLayout llcontent = null;
			// Buttons are packed into horizontal rows of five: with 7 options, i = 0 starts row
			// one, i = 5 adds it and starts row two, and the loop's tail adds the last row. Since
			// i = 0 always starts a row, llcontent is never null at addView.
			for (int i = 0; i < question.options.length; i++) {
				// five options per row
				if (i % 5 == 0) {
					if (llcontent != null) {
						this.addView(llcontent);
					}
					llcontent = new LinearLayout(context);
					llcontent.setOrientation(LinearLayout.HORIZONTAL);
				}
				BaseQuestionOption option = question.options[i];
				radioBtn = new RadioButton(context);
				setTextViewStyle(radioBtn, TextViewStyle.NORMAL);
				radioBtn.setButtonDrawable(R.drawable.checkbox_style);
				radioBtn.setText(getLabel(i + 1));
				// The id is the option index and is only unique inside this group; the tag holds
				// the option label that gets stored.
				radioBtn.setId(i);
				radioBtn.setTag(option.label);
				radioBtn.setGravity(Gravity.CENTER_VERTICAL);
				// selectedId must be non-null here, or equals throws; a match with a label
				// restores a cached choice.
				radioBtn.setChecked(this.content.selectedId
						.equals(option.label));
				// Answer mode gets no listener, so a shown review cannot change the stored choice.
				if (showAnswer) {
					radioBtn.setClickable(false);
				} else {
					radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Log.e("radioBtn getTag", buttonView.getId() + "");
							if (isChecked) {
								// Only a newly checked button updates the choice and saves it; the
								// uncheck event of the previous button does neither.
								ContentView.this.content.selectedId = (String) buttonView
										.getTag();
								save();
							}
							// Passes the button's index to the group, whatever the checked state,
							// because the buttons sit in nested row layouts rather than directly
							// in the group.
							check(buttonView.getId());
						}
					});
				}
				MyRadioGroup.LayoutParams l = new MyRadioGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				l.weight = 1;
				l.leftMargin = 20;
				l.rightMargin = 20;
				llcontent.addView(radioBtn, l);
			}

			if (llcontent != null) {
				this.addView(llcontent);
			}

			if (showAnswer) {
				// Both labels stay null when no option label matches, for example when nothing was
				// chosen.
				String mySelectedLable = null;
				String correctLable = null;
				for (int i = 0; i < question.options.length; i++) {
					BaseQuestionOption option = question.options[i];
					if (this.content.selectedId.equals(option.label)) {
						mySelectedLable = getLabel(i + 1);
					}
					if (this.content.answerId.equals(option.label)) {
						correctLable = getLabel(i + 1);
					}
				}
				// These labels are added with this item as parent, so they appear under its rows.
				showHtml(getSelectedAnswerTxt(mySelectedLable),
						showTextView(null, this, TextViewStyle.LABEL));

				showHtml(getAnswerTxt(correctLable),
						showTextView(null, this, TextViewStyle.LABEL));
			}
		}

		Content content;
	}

}
