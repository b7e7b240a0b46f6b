/*
 * Multi-choice question view that also treats an option as checked when its tag appears anywhere
 * in the stored answer string.
 */
package elearning.base.course.homework.dllg.view;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;

public class MultiQuestionView extends BaseMultiQuestionView {
    public MultiQuestionView(HomeworkActivity context, BaseMultiQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
    }

    @Override
    protected boolean isOptionChecked(BaseQuestionOption option) {
        // This is a substring match on the raw answer: with studentAnswer "A,C", an option tagged
        // "C" is checked. The base check is used only when this fails, and studentAnswer must be
        // non-null because contains is called on it.
        String label = getOptionTag(option);
        return question.studentAnswer.contains(label) || super.isOptionChecked(option);
    }
}
