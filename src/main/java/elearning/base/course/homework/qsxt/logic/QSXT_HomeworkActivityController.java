/*
 * Overrides getQuestionView to map each question's type value to one of the base question views.
 * Each view is built on this controller's activity and cacheManager, with the showAnswer flag it
 * is given; everything else comes from BaseHomeworkActivityController.
 */
package elearning.base.course.homework.qsxt.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.view.question.BaseComprehendQuestionView;
import elearning.base.course.homework.base.view.question.BaseEssayQuestionView;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.qsxt.manager.parser.QSXT_QuestionParser;

/**
 * 课程作业界面控制器
 */
public class QSXT_HomeworkActivityController extends BaseHomeworkActivityController {

    public QSXT_HomeworkActivityController(HomeworkActivity activity) {
        super(activity);
    }

    @Override
    public BaseQuestionView getQuestionView(BaseQuestion question, boolean showAnswer) {
        // Stays null for a null question or for a type that matches no case, so the caller then
        // gets null instead of a view.
        BaseQuestionView questionView = null;
        if (question != null) {
            // The case labels must be compile-time constants; each case casts to one model class,
            // so a question whose type value does not fit its class throws ClassCastException.
            switch (question.type) {
                case QSXT_QuestionParser.QUESTION_TYPE_SINGLE:
                    // showAnswer is passed on unchanged to every view type, and all the views
                    // share the controller's cacheManager.
                    questionView = new BaseSingleQuestionView(activity, (BaseSingleQuestion) question, cacheManager, showAnswer);
                    break;
                case QSXT_QuestionParser.QUESTION_TYPE_MULTI:
                    questionView = new BaseMultiQuestionView(activity, (BaseMultiQuestion) question, cacheManager, showAnswer);
                    break;
                case QSXT_QuestionParser.QUESTION_TYPE_ESSAY:
                    questionView = new BaseEssayQuestionView(activity, (BaseEssayQuestion) question, cacheManager, showAnswer);
                    break;
                case QSXT_QuestionParser.QUESTION_TYPE_COMPREH:
                    questionView = new BaseComprehendQuestionView(activity, (BaseComprehendQuestion) question, cacheManager, showAnswer);
                    break;
            }
        }
        return questionView;
    }
}
