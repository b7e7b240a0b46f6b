/*
 * Renders fill-in-the-blank items as a number followed by a text box, one row per item. Each
 * keystroke copies the box text into the item's selectedAnswer and saves it. In answer mode the
 * boxes are disabled and not focusable, and each item shows what was typed and the list of
 * accepted answers joined as alternatives, followed by the question's answer tips.
 */
package elearning.base.course.homework.zgdz.view.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_GapFillingQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_GapFillingQuestion.Content;

public class ZGDZ_GapFillingQuestionView extends BaseQuestionView {

	public ZGDZ_GapFillingQuestionView(HomeworkActivity context,
			ZGDZ_GapFillingQuestion question,
			BaseHomeworkCacheManager cacheManager, boolean isAnswer) {
		super(context, question, cacheManager, isAnswer);
		this.question = question;
		init();
	}

	private ZGDZ_GapFillingQuestion question;

	@Override
	public void showOption() {
		for (int i = 0; i < question.contentList.size(); i++) {
			Content content = question.contentList.get(i);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			l.setMargins(20, 20, 20, 20);
			// Index i is shown as number i + 1 and also used as the text box id.
			ContentView v = new ContentView(getContext(), content, i);
			this.addView(v, l);
		}
	}

	@Override
	public void showAnswer() {
		String answerTips = question.answerTips;
		showHtml(getAnswerTipsTxt(answerTips),
				showTextView(null, null, TextViewStyle.LABEL));
	}

	/**
	 * A single horizontal row: the number label, then the text box, then in answer mode the answer
	 * lines.
	 */
	class ContentView extends LinearLayout {

		public ContentView(Context context, final Content content, int index) {
			super(context);
			this.setOrientation(HORIZONTAL);

			showTextView(index + 1 + ".", this, TextViewStyle.NORMAL);
			
			EditText editText = new EditText(context);
			// A minimum width keeps an empty box visible and tappable.
			editText.setMinWidth(100);
			setTextViewStyle(editText, TextViewStyle.NORMAL);
			editText.setId(index + 1);
			editText.setText(content.selectedAnswer);
			// All three flags are turned off in answer mode, so the box can neither be edited nor
			// receive focus.
			editText.setEnabled(!showAnswer);
			editText.setFocusable(!showAnswer);
			editText.setFocusableInTouchMode(!showAnswer);
			if (!showAnswer) {
				// Save runs on each change, not on focus loss, so the cached text always matches
				// the box.
				editText.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						content.selectedAnswer = s.toString();
						save();
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});
			}
			this.addView(editText);
			// Unlike the number label, these answer lines pass null as the parent.
			if (showAnswer) {
				showHtml(getSelectedAnswerTxt(content.selectedAnswer),
						showTextView(null, null, TextViewStyle.LABEL));
				showHtml(getAnswerTxt(content.answers),
						showTextView(null, null, TextViewStyle.LABEL));
			}
		}
	}

	/**
	 * Joins the accepted answers with " 或 " ("or") and prefixes " 正确答案：" ("correct answer"); for
	 * {"3", "three"} the result is " 正确答案：3 或 three". A null array, or one with no text, gives ""
	 * so nothing is shown.
	 */
	private String getAnswerTxt(String[] answers) {
		String answerTxt = "";
		if (answers == null) {
			return "";
		} else {
			for (int i = 0; i < answers.length; i++) {
				if (!answerTxt.equals("") && !answerTxt.endsWith("或")) {
					answerTxt += " 或 ";
				}
				// Null entries add no text.
				if (answers[i] != null)
					answerTxt += answers[i];
			}
		}
		if (!answerTxt.equals("")) {
			answerTxt = " 正确答案：" + answerTxt;
		}
		return answerTxt;
	}
}
