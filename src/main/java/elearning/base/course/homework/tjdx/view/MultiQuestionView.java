/*
 * Multi-choice question view that treats an option as checked when the stored answer text contains
 * its tag.
 */
package elearning.base.course.homework.tjdx.view;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;

public class MultiQuestionView extends BaseMultiQuestionView {
	public MultiQuestionView(HomeworkActivity context, BaseMultiQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
		super(context, question, cacheManager, showAnswer);
	}

	/**
	 * The test is a substring match on the raw answer, so "A,C" checks the options tagged A and C;
	 * the base check is used as a fallback.
	 */
	@Override
	protected boolean isOptionChecked(BaseQuestionOption option) {
		return question.studentAnswer.contains(getOptionTag(option)) || super.isOptionChecked(option);
	}
}
