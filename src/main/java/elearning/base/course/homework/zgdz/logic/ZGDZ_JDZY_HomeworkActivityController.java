/*
 * Adds timing to the ZGDZ controller by storing StartTime the first time content loads and EndTime
 * just before submitting, each as a millisecond timestamp string. For homework that is already
 * completed, it builds the answer view from homework.answer itself instead of using the base
 * answer loading.
 */
package elearning.base.course.homework.zgdz.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.zgdz.model.content.ZGDZ_HomeworkContent;

import java.util.Date;

/**
 * 阶段作业逻辑控制，增加传递开始时间
 * 
 */
public class ZGDZ_JDZY_HomeworkActivityController extends ZGDZ_HomeworkActivityController
{

    public ZGDZ_JDZY_HomeworkActivityController(HomeworkActivity activity)
    {
        super(activity);
    }

    @Override
    public void submit()
    {
        // EndTime is written before super.submit so that it is part of the content being
        // submitted.
        homework.content.setData("EndTime", new Date().getTime() + "");
        super.submit();
    }

    @Override
    public void loadHomeworkContent()
    {
        // The null check keeps the first start time when content is loaded again.
        if (homework.content.getData("StartTime") == null)
        {
            homework.content.setData("StartTime", new Date().getTime() + "");
        }
        super.loadHomeworkContent();
    }

    @Override
    public void loadHomeworkAnswer()
    {
        if (homework.hasCompleted())
        {
            ZGDZ_HomeworkContent zgdzHomeworkContent = (ZGDZ_HomeworkContent) homework.answer;
            // The answer is flattened the same way as the content and only once.
            if (zgdzHomeworkContent.questions == null)
            {
                homework.answer.questions = getContentQuestions(zgdzHomeworkContent);
            }
            if (!ViewFlipperContain())
            {
                // displayedChildIndex must fall inside answer.questions, and true makes the view
                // show the answers.
                BaseQuestionView baseQuestionView = getQuestionView(homework.answer.questions[activity.currentViewFlipperAbstract.displayedChildIndex], true);
                if (baseQuestionView != null)
                {
                    addQuestionView(baseQuestionView);
                }
            }
        }
        else
        {
            super.loadHomeworkAnswer();
        }
    }

}
