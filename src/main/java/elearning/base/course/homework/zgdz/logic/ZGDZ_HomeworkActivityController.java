/*
 * Turns a homework whose questions are grouped into question sets into one flat question array,
 * and maps each question's numeric type code to the view class that renders it.
 * loadHomeworkContent builds homework.content.questions from the sets only while that field is
 * still null, then hands over to the base loading, so the base step always finds a filled array.
 * getQuestionView is the single dispatch point from question to view, and the stage-homework
 * subclass calls it with showAnswer set to true. submit adds nothing to the base behaviour.
 */
package elearning.base.course.homework.zgdz.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.BaseComprehendQuestionView;
import elearning.base.course.homework.base.view.question.BaseQandaQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.zgdz.model.content.ZGDZ_HomeworkContent;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_BlankFillingQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_ClozeFillingQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_GapFillingQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_QuestionSet;
import elearning.base.course.homework.zgdz.view.question.ZGDZ_BlankFillingQuestionView;
import elearning.base.course.homework.zgdz.view.question.ZGDZ_ClozeFillingQuestionView;
import elearning.base.course.homework.zgdz.view.question.ZGDZ_GapFillingQuestionView;
import elearning.base.course.homework.zgdz.view.question.ZGDZ_MultiQuestionView;
import elearning.base.course.homework.zgdz.view.question.ZGDZ_SingleQuestionView;
import elearning.base.course.homework.zgdz.view.question.ZGDZ_YornQuestionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业逻辑控制
 * 
 */
public class ZGDZ_HomeworkActivityController extends BaseHomeworkActivityController
{

    public ZGDZ_HomeworkActivityController(HomeworkActivity activity)
    {
        super(activity);
    }

    @Override
    public void submit()
    {
        super.submit();
    }

    @Override
    public void loadHomeworkContent()
    {
        // The cast requires homework.content to be a ZGDZ_HomeworkContent, so any other content
        // class throws ClassCastException here.
        ZGDZ_HomeworkContent zgdzHomeworkContent = (ZGDZ_HomeworkContent) homework.content;
        // Flattening runs only once, because a questions array that is already set is kept as it
        // is on later loads.
        if (zgdzHomeworkContent.questions == null)
        {
            homework.content.questions = getContentQuestions(zgdzHomeworkContent);
        }
        // The base loading runs last so that it sees the flattened questions.
        super.loadHomeworkContent();
    }

    /**
     * Joins the questions of every set in set order and skips sets whose questions array is null.
     * For example, sets holding 2, null and 3 questions give an array of 5. No sets gives an empty
     * array, and content.questionSets must not be null.
     */
    public BaseQuestion[] getContentQuestions(ZGDZ_HomeworkContent content)
    {
        List<BaseQuestion> questionList = new ArrayList<BaseQuestion>();
        for (ZGDZ_QuestionSet questionSet : content.questionSets)
        {
            if (questionSet.questions != null)
            {
                for (BaseQuestion question : questionSet.questions)
                {
                    questionList.add(question);
                }
            }
        }
        // Passing an array of exactly the list size lets toArray fill and return this same array.
        BaseQuestion[] questions = new BaseQuestion[questionList.size()];
        return questionList.toArray(questions);
    }

    @Override
    public BaseQuestionView getQuestionView(BaseQuestion question, boolean showAnswer)
    {

        BaseQuestionView baseQuestionView = null;
        // A null question yields a null view instead of an exception.
        if (question == null)
            return null;

        // Each case casts the question to the class its view needs, so a type code paired with the
        // wrong question class throws ClassCastException.
        switch (question.type)
        {
            case 11:
                baseQuestionView = new ZGDZ_SingleQuestionView(activity, (BaseSingleQuestion) question, cacheManager, showAnswer);
                break;
            case 12:
                baseQuestionView = new ZGDZ_MultiQuestionView(activity, (BaseMultiQuestion) question, cacheManager, showAnswer);
                break;
            case 13:
                baseQuestionView = new ZGDZ_GapFillingQuestionView(activity, (ZGDZ_GapFillingQuestion) question, cacheManager, showAnswer);
                break;
            case 14:
                baseQuestionView = new ZGDZ_BlankFillingQuestionView(activity, (ZGDZ_BlankFillingQuestion) question, cacheManager, showAnswer);
                break;
            case 15:
                baseQuestionView = new ZGDZ_ClozeFillingQuestionView(activity, (ZGDZ_ClozeFillingQuestion) question, cacheManager, showAnswer);
                break;
            // Codes 60 and 69 both fall through to the same question-and-answer view.
            case 60:
            case 69:
                baseQuestionView = new BaseQandaQuestionView(activity, (BaseEssayQuestion) question, cacheManager, showAnswer);
                break;
            case 20:
                baseQuestionView = new ZGDZ_YornQuestionView(activity, (BaseYornQuestion) question, cacheManager, showAnswer);
                break;
            case 42:
                baseQuestionView = new BaseComprehendQuestionView(activity, (BaseComprehendQuestion) question, cacheManager, showAnswer);
                break;
            // An unlisted code leaves the view null, and callers must check for that before adding
            // it.
            default:
                break;
        }
        return baseQuestionView;
    }
}
