/*
 * Controls the simulation exam screen. Exiting is always allowed, and a completed exam shows its
 * stored answer instead of using the base answer loading.
 */
package elearning.base.more.exam.simulation.sim.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.more.exam.simulation.base.logic.QS_HomeworkActivityController;
import elearning.base.more.exam.simulation.base.model.QS_HomeworkContent;

public class QSSIM_HomeworkActivityController extends QS_HomeworkActivityController{
    public QSSIM_HomeworkActivityController(HomeworkActivity activity){
        super(activity);
    }

    @Override
    public boolean canExit() {
        return true;
    }

    @Override
    public void loadHomeworkAnswer() {
        // For a completed exam, the questions are built from the answer's content the first time
        // and stored on the answer, so later calls reuse them.
        if (homework.hasCompleted())
        {
            QS_HomeworkContent examContent = (QS_HomeworkContent)homework.answer;
            if (examContent.questions == null) {
                homework.answer.questions= getContentQuestions(examContent);
            }

            // Only the question at the flipper's displayed index is turned into a view. It is
            // added only if the flipper does not already hold one, and a null view is skipped.
            if (!ViewFlipperContain()) {
                BaseQuestionView questionView = getQuestionView(homework.answer.questions[activity.currentViewFlipperAbstract.displayedChildIndex], true);
                if (questionView != null)
                    addQuestionView(questionView);
            }
        }
        else
        {
            // An exam that is not completed goes through the base class's answer loading.
            super.loadHomeworkAnswer();
        }
    }
}
