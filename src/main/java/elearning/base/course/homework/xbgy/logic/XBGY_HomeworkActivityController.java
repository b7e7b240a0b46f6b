/*
 * Homework screen controller that maps each question's numeric type to the view that renders it,
 * and always lets the user leave. getQuestionView casts the question to the class that matches its
 * type code and passes the shared activity, cacheManager and showAnswer flag to that view. Types 3
 * and 7 both use the essay view. A null question or an unknown type yields null.
 */
package elearning.base.course.homework.xbgy.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseGapFillingQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.BaseComprehendQuestionView;
import elearning.base.course.homework.base.view.question.BaseEssayQuestionView;
import elearning.base.course.homework.base.view.question.BaseGapFillingQuestionView;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.BaseYornQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

/**
 * 作业界面控制器
 *
 */
public class XBGY_HomeworkActivityController extends BaseHomeworkActivityController {


    public XBGY_HomeworkActivityController(HomeworkActivity activity) {
        super(activity);
    }

    @Override
    public boolean canExit() {
        return true;
    }

    @Override
    public BaseQuestionView getQuestionView(BaseQuestion question, boolean showAnswer) {
        BaseQuestionView questionView = null;
        if (question != null) {
            // These codes must match the ones the parsers set: for example,
            // XBGY_XTJ_QuestionParser sets 5 for 判断题 and 6 for 填空题. Each cast throws
            // ClassCastException if a question's class does not match its code.
            switch (question.type) {
                case 1: // 单选题
                    questionView = new BaseSingleQuestionView(activity, (BaseSingleQuestion) question, cacheManager, showAnswer);
                    break;
                case 2: // 多选题
                    questionView = new BaseMultiQuestionView(activity, (BaseMultiQuestion) question, cacheManager, showAnswer);
                    break;
                case 3: // 问答题
                    questionView = new BaseEssayQuestionView(activity, (BaseEssayQuestion) question, cacheManager, showAnswer);
                    break;
                case 4: // 阅读理解
                    questionView = new BaseComprehendQuestionView(activity, (BaseComprehendQuestion) question, cacheManager, showAnswer);
                    break;
                case 5: // 判断题
                    questionView = new BaseYornQuestionView(activity, (BaseYornQuestion) question, cacheManager, showAnswer);
                    break;
                case 6: // 填空题
                    questionView = new BaseGapFillingQuestionView(activity, (BaseGapFillingQuestion) question, cacheManager, showAnswer);
                    break;
                // Shares the essay view with type 3 because the parser builds 名词解释 questions as
                // BaseEssayQuestion.
                case 7: // 名词解释
                    questionView = new BaseEssayQuestionView(activity, (BaseEssayQuestion) question, cacheManager, showAnswer);
                    break;
            }
        }
        // Stays null when question is null or its type has no case, so callers must handle a null
        // view.
        return questionView;
    }
}
