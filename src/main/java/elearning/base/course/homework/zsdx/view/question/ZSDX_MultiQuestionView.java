/*
 * Uses the shared multiple-choice view as is and changes only how option text is built, so each
 * option shows its own text with nothing derived from its position.
 */
package elearning.base.course.homework.zsdx.view.question;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;

public class ZSDX_MultiQuestionView extends BaseMultiQuestionView {
    public ZSDX_MultiQuestionView(HomeworkActivity context, BaseMultiQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
    }

    @Override
    public String getOptionText(int i, BaseQuestionOption option) {
        return option.text;
    }
}
