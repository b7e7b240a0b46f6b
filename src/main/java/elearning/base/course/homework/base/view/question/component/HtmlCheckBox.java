/*
 * Plain CheckBox subclass; both constructors pass straight through, and the two-argument one is
 * the one layout inflation calls.
 */
package elearning.base.course.homework.base.view.question.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 显示HTML选项内容的多选框，文字由BaseQuestionView.showHtml解析后设置
 */
public class HtmlCheckBox extends CheckBox {

	public HtmlCheckBox(Context context) {
		super(context);
	}

	public HtmlCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
