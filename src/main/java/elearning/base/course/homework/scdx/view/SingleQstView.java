/*
 * Shows a single-choice question, numbering options from one and turning each option's HTML into
 * plain text so no markup appears in the option row.
 */
package elearning.base.course.homework.scdx.view;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.scdx.util.HtmlUtil;

public class SingleQstView extends BaseSingleQuestionView {

	public SingleQstView(HomeworkActivity activity, BaseSingleQuestion singleQuestion,
			BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
		super(activity, singleQuestion, cacheManager, showAnswer);
	}

	@Override
	public String getOptionText(int position, BaseQuestionOption option) {
		// Adds one to the zero-based position, so option 0 gets label 1, and prefixes it to the
		// option text after Html2Text.
		return getLabel(position + 1,BaseQuestionView.LabelStyle.PONIT) + HtmlUtil.Html2Text(option.text);
	}

}
