/*
 * Adds nothing to RadioButton; the one-argument constructor serves code, and the two-argument one
 * serves inflation from XML.
 */
package elearning.base.course.homework.base.view.question.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 显示HTML选项内容的单选按钮，文字由BaseQuestionView.showHtml解析后设置
 */
public class HtmlRadioButton extends RadioButton {

	public HtmlRadioButton(Context context) {
		super(context);
	}

	public HtmlRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
