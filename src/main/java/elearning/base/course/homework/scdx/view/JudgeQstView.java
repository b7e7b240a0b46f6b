/*
 * Shows a true-or-false question, writing the correct answer as a word rather than a code.
 */
package elearning.base.course.homework.scdx.view;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.BaseYornQuestionView;

public class JudgeQstView extends BaseYornQuestionView {


	public JudgeQstView(HomeworkActivity activity, BaseYornQuestion yornQuestion,
			BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
		super(activity, yornQuestion, cacheManager, showAnswer);
	}
	
	@Override
	public String getAnswerTxt(String answer) {
		// An answer of "0" reads "Correct answer: false" and any other non-empty answer reads
		// "true"; a null or empty answer gives an empty string.
		return (answer!=null&&!answer.equals(""))?"正确答案："+("0".equals(answer)?"错误":"正确"):"";
	}
}
