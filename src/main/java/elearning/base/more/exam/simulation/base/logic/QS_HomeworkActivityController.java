/*
 * Adapts the base homework controller to content grouped in question sets. Before the base loading
 * runs, it flattens the sets into one question array, building the array only if none exists yet.
 * It also picks a question view by numeric type and shows a tip when answers are requested before
 * submission.
 */
package elearning.base.more.exam.simulation.base.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.view.question.BaseComprehendQuestionView;
import elearning.base.course.homework.base.view.question.BaseQandaQuestionView;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.more.exam.simulation.base.model.QS_HomeworkContent;
import elearning.base.more.exam.simulation.base.model.QS_QuestionSet;

import java.util.ArrayList;
import java.util.List;

public abstract class QS_HomeworkActivityController extends BaseHomeworkActivityController {

    public QS_HomeworkActivityController(HomeworkActivity activity) {
        super(activity);
    }

    @Override
    public void loadHomeworkContent() {
        // The content must be a QS_HomeworkContent, or this cast throws ClassCastException.
        QS_HomeworkContent content = (QS_HomeworkContent) homework.content;

        // Flattening only when the array is null means a repeated call reuses the existing array.
        // It is written through homework.content, which is the same object as content.
        if (content.questions == null) {
            homework.content.questions = getContentQuestions(content);
        }

        super.loadHomeworkContent();
    }

    /**
     * 将各题组中的题目合并为一个数组
     */
    public BaseQuestion[] getContentQuestions(QS_HomeworkContent content) {
        // Order is kept: sets in list order, then each set's questions in order. For example, sets
        // holding 2 and 3 questions give a five-element array with the first set's questions at
        // indices 0 and 1.
        List<BaseQuestion> baseQuestionList = new ArrayList<BaseQuestion>();

        for (QS_QuestionSet questionSet : content.questionSets) {
            for (BaseQuestion question : questionSet.questions) {
                baseQuestionList.add(question);
            }
        }

        BaseQuestion[] baseQuestions = new BaseQuestion[baseQuestionList.size()];

        return baseQuestionList.toArray(baseQuestions);
    }

    @Override
    public void onShowAnswerWhileHomeworkUncompleted() {
        changeTisp("作业尚未提交，无法查看答案");
    }

    @Override
    public BaseQuestionView getQuestionView(BaseQuestion question, boolean isShowAnswer) {
        BaseQuestionView questionView = null;
        if (question == null) {
            return questionView;
        }

        // Type 11 uses BaseSingleQuestionView, 21 to 23 share BaseComprehendQuestionView, and 31
        // uses BaseQandaQuestionView. Any other type yields null, as a null question does. Each
        // cast throws ClassCastException if the question is not of the expected class.
        switch (question.type) {
            case 11:
                questionView = new BaseSingleQuestionView(activity, (BaseSingleQuestion) question, cacheManager, isShowAnswer);
                break;

            case 21:
            case 22:
            case 23:
                questionView = new BaseComprehendQuestionView(activity, (BaseComprehendQuestion) question, cacheManager, isShowAnswer);
                break;

            case 31:
                questionView = new BaseQandaQuestionView(activity, (BaseEssayQuestion) question, cacheManager, isShowAnswer);
                break;

        }

        return questionView;
    }
}
