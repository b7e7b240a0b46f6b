/*
 * Drives the homework screen for this school, always allowing exit, submitting through the base
 * controller, and choosing a question view by numeric type.
 */
package elearning.base.course.homework.whdx.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.view.question.BaseEssayQuestionView;
import elearning.base.course.homework.base.view.question.BaseQandaQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

public class WHDX_HomeworkActivityController extends BaseHomeworkActivityController {

	public WHDX_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
	
	@Override
	public boolean canExit() {
		// Exit is allowed in every state, with no check for unsaved answers.
		return true;
	}

	@Override
	public void submit() {
		super.submit();
	}

	@Override
	public BaseQuestionView getQuestionView(BaseQuestion question, boolean isShowAnswer) {
		BaseQuestionView questionView = null;
		if (question != null) {
			// Type 3 gives an essay view and type 4 a question-and-answer view, both casting to
			// BaseEssayQuestion; any other type, or a null question, returns null.
			switch (question.type) {
			case 3: // essay
				questionView = new BaseEssayQuestionView(activity, (BaseEssayQuestion) question, cacheManager,isShowAnswer);
				break;
			case 4: // question and answer
				questionView = new BaseQandaQuestionView(activity, (BaseEssayQuestion) question, cacheManager,isShowAnswer);
				break;
			}
		}
		return questionView;
	}

}
