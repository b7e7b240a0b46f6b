/*
 * Declares the actions HomeworkActivity delegates to its controller: focus, exit checks,
 * submission and its results, tips when a tab can't be shown, and building question or answer
 * views.
 */
package elearning.base.course.homework.base.logic;

import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

/**
 * 说明：作业 Activity 中的功能通过接口的方式声明
 */
public interface IHomeworkActivityBehavior {
	
	public void receiveFoucs();

	public boolean canExit();
	
	public void exit();

	public void submit();

	public void submitSuccess();

	public void submitFailed();

	public void onShowContentWhileHomeworkCompleted();

	public void onShowAnswerWhileHomeworkUncompleted();
	
	public void loadHomeworkContent();
	
	public void loadHomeworkAnswer();
	
	public BaseQuestionView getQuestionView(BaseQuestion bq, boolean isAnswer);

}
