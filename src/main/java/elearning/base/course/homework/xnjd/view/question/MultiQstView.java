/*
 * Shows a multiple-choice question as a vertical list of check boxes, one per option, which read
 * and write the question's studentAnswers list of option labels. Options whose text holds a GIF
 * image are rendered in a WebView beside an empty check box, and a long press on it opens the
 * content in full. In answer mode the boxes only show the stored selection; otherwise each toggle
 * updates the list and calls save().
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
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.base.view.question.component.HtmlCheckBox;
import elearning.common.App;
import elearning.common.view.webview.WebViewSetting;

public class MultiQstView extends BaseMultiQuestionView {
	public MultiQstView(HomeworkActivity context, BaseMultiQuestion question,
			BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
		super(context, question, cacheManager, showAnswer);
	}

	@Override
	public void showOption() {
		checkBoxContainer = new LinearLayout(getContext());
		checkBoxContainer.setOrientation(LinearLayout.VERTICAL);
		checkBoxContainer.setPadding(10, 10, 10, 10);
		addView(checkBoxContainer, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		for (int i = 0; i < question.options.length; i++) {
			BaseQuestionOption option = question.options[i];
			HtmlCheckBox checkBox = new HtmlCheckBox(getContext());
			setTextViewStyle(checkBox, BaseQuestionView.TextViewStyle.NORMAL);
			String content = getOptionText(i, option);
			// For a GIF option the check box text is cleared, and the resolved HTML is loaded into
			// a WebView using the resolver's host as base URL.
			boolean isGif = isGif(content);
			WebView wb = null;
			if (isGif) {
				checkBox.setText("");
				String html = dataComponent.getHtmlReloverAction().getHtml(content);
				wb = new WebView(context);
				WebViewSetting.set(wb);
				wb.loadDataWithBaseURL(
						dataComponent.getHtmlReloverAction().getHost(),
						html, "text/html", "utf-8", null);
				setListener(content, wb);
			} else {
				showHtml(getOptionText(i, option), checkBox);
			}
			// The id is the option index and the tag holds its label; the listener reads the label
			// back from the tag.
			checkBox.setId(i);
			checkBox.setTag(option.label);
			checkBox.setGravity(Gravity.CENTER_VERTICAL);
			// The saved selection is restored before any listener is attached, so the initial
			// state neither changes the list nor triggers save().
			checkBox.setChecked(question.studentAnswers.contains(option.label));
			if (showAnswer) {
				checkBox.setButtonDrawable(R.drawable.judge_answer_checkbox);
				checkBox.setClickable(false);
				checkBox.setEnabled(false);
			} else {
				checkBox.setButtonDrawable(R.drawable.multi_exam_checkbox);
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						String label = (String) buttonView.getTag();
						if (isChecked) {
							// Guards against adding the same label twice.
							if (!question.studentAnswers.contains(label))
								question.studentAnswers.add(label);
						} else {
							question.studentAnswers.remove(label);
						}
						save();
					}
				});
			}
			

			// GIF options go into a horizontal row so the WebView sits to the right of its check
			// box.
			if (isGif) {
				LinearLayout layout = new LinearLayout(getContext());
				layout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				l.setMargins(0, App.getPxSize(10), 0, 0);
				layout.addView(checkBox, l);
				layout.addView(wb);
				RadioGroup.LayoutParams rl = new RadioGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				checkBoxContainer.addView(layout, rl);
			} else {
				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				l.setMargins(0, App.getPxSize(10), 0, 0);
				checkBoxContainer.addView(checkBox, l);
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
