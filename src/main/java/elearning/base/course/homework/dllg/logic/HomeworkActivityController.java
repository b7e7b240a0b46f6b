/*
 * Chooses the question view class for this school's homework by type code and sets the navigation
 * rules for the homework screen.
 */
package elearning.base.course.homework.dllg.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.dllg.model.JudgeQst;
import elearning.base.course.homework.dllg.view.JudgeQstView;
import elearning.base.course.homework.dllg.view.MultiQuestionView;

public class HomeworkActivityController extends BaseHomeworkActivityController{

	public HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}

	@Override
	public BaseQuestionView getQuestionView(BaseQuestion question, boolean showAnswer) {
		BaseQuestionView questionView = null;
		if(question != null){
			switch (question.type) {
			case (1):
				questionView = new BaseSingleQuestionView(
						activity,
						(BaseSingleQuestion) question,
						cacheManager,
						showAnswer);
				break;
			case (2):
				questionView = new MultiQuestionView(
						activity,
						(BaseMultiQuestion) question,
						cacheManager,
						showAnswer);
				break;
			case (3):
				questionView = new JudgeQstView(activity, (JudgeQst) question, cacheManager, showAnswer);
				break;
			}
		}
		return questionView;
	}

	@Override
	public int getAIndexByQIndex(int qIndex) {
		return qIndex;
	}
	
	@Override
	public boolean canExit() {
		return true;
	}
}
