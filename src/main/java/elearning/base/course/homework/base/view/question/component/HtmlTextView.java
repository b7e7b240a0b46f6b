/*
 * TextView with no extra behaviour; both constructors only forward to the superclass, so it
 * inflates from XML like a TextView.
 */
package elearning.base.course.homework.base.view.question.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示题目HTML内容的TextView，文字由BaseQuestionView.showHtml解析后设置
 */
public class HtmlTextView extends TextView {

	public HtmlTextView(Context context) {
		super(context);
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
