/*
 * Shows a single-choice question as a RadioGroup of radio buttons, one per option, bound to the
 * question's studentAnswer label. GIF options are rendered in a WebView beside an empty button
 * inside a horizontal row, and a long press on it opens the content in full. In answer mode the
 * buttons only display the stored choice; otherwise checking a button records its label as the
 * answer and calls save().
 */
package elearning.base.course.homework.xnjd.view.question;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.base.view.question.component.HtmlRadioButton;
import elearning.common.App;
import elearning.common.view.webview.WebViewSetting;

import utils.main.util.LogUtil;

public class SingleQstView extends BaseSingleQuestionView {
	public SingleQstView(HomeworkActivity context, BaseSingleQuestion question,
			BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
		super(context, question, cacheManager, showAnswer);
	}

	@Override
	public void showOption() {
		radioGroup = new RadioGroup(getContext());
		radioGroup.setOrientation(RadioGroup.VERTICAL);
		radioGroup.setPadding(10, 10, 10, 10);
		addView(radioGroup, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		for (int i = 0; i < question.options.length; i++) {
			BaseQuestionOption option = question.options[i];
			HtmlRadioButton radioButton = new HtmlRadioButton(getContext());
			setTextViewStyle(radioButton, BaseQuestionView.TextViewStyle.NORMAL);
			String content = getOptionText(i, option);
			boolean isGif = isGif(content);
			WebView wb = null;
			if (isGif) {
				radioButton.setText("");
				String html = dataComponent.getHtmlReloverAction().getHtml(content);
				wb = new WebView(context);
				WebViewSetting.set(wb);
				wb.loadDataWithBaseURL(
						dataComponent.getHtmlReloverAction().getHost(),
						html, "text/html", "utf-8", null);
				setListener(content, wb);
			} else {
				showHtml(getOptionText(i, option), radioButton);
			}
			// Ids are option indexes, which the listener uses to find sibling buttons; the tag
			// holds the label that is stored as the answer.
			radioButton.setId(i);
			radioButton.setTag(option.label);
			radioButton.setGravity(Gravity.CENTER_VERTICAL);
			// studentAnswer must be non-null here; comparing labels restores the saved choice
			// before any listener exists, so nothing is saved during setup.
			radioButton.setChecked(question.studentAnswer
					.equals(option.label));
			if (showAnswer) {
				radioButton.setClickable(false);
				radioButton.setEnabled(false);
				radioButton.setButtonDrawable(R.drawable.single_answer_checkbox);
			} else {
				radioButton.setButtonDrawable(R.drawable.single_exam_checkbox);
				radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Siblings are unchecked by hand because GIF rows wrap their button in a
						// LinearLayout, out of reach of the RadioGroup's own exclusivity;
						// findViewById searches nested rows too. Each uncheck re-enters this
						// listener with isChecked false, which does nothing.
						if (isChecked) {
							for (int j = 0; j < question.options.length; j++) {
								View other = radioGroup.findViewById(j);
								if (j != buttonView.getId() && other instanceof CompoundButton) {
									((CompoundButton) other).setChecked(false);
								}
							}
							radioGroup.clearCheck();
							// Only a checked event records an answer, so studentAnswer always
							// holds the last chosen label.
							question.studentAnswer = (String) buttonView.getTag();
							LogUtil.e(question.id + " correctAnswer:" + question.correctAnswer,"studentAnswer:"+question.studentAnswer);
							save();
						}
					}
				});
			}

			// GIF options go into a horizontal row so the WebView sits to the right of its button.
			if (isGif) {
				LinearLayout layout = new LinearLayout(getContext());
				layout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				l.setMargins(0, App.getPxSize(10), 0, 0);
				layout.addView(radioButton, l);
				layout.addView(wb);
				RadioGroup.LayoutParams rl = new RadioGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				radioGroup.addView(layout, rl);
			} else {
				RadioGroup.LayoutParams l = new RadioGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				l.setMargins(0, App.getPxSize(10), 0, 0);
				radioGroup.addView(radioButton, l);
			}
		}
	}
	
	protected void setListener(final String content, final WebView wb) {
		wb.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showContentInWebView(content);
				return true;
			}
		});
	}
	
	/**
	 * True only when all three markers appear somewhere in the text; null counts as not a GIF.
	 */
	private boolean isGif(String content) {
		return content != null && content.contains("<img ") && content.contains(".gif") && content.contains("src=");
	}
}
