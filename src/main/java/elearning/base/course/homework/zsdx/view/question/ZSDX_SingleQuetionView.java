/*
 * Uses the shared single-choice view as is and overrides only the option text, so each option
 * shows its own text with nothing taken from its index.
 */
package elearning.base.course.homework.zsdx.view.question;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;

public class ZSDX_SingleQuetionView extends BaseSingleQuestionView {
    public ZSDX_SingleQuetionView(HomeworkActivity context, BaseSingleQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
    }

    @Override
    public String getOptionText(int i, BaseQuestionOption option) {
        return option.text;
    }
}
