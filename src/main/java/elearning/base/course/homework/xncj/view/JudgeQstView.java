/*
 * True/false question view with two choices: index 0 carries tag "B" and means false (错误), and
 * index 1 carries tag "A" and means true (正确). getTagById and getChecked use the same mapping, so
 * a stored answer checks the matching choice again.
 */
package elearning.base.course.homework.xncj.view;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.BaseYornQuestionView;

/**
 * 判断题。
 */
public class JudgeQstView extends BaseYornQuestionView {

	public JudgeQstView(HomeworkActivity activity, BaseYornQuestion question,
			BaseHomeworkCacheManager manager, boolean showAnswer) {
		super(activity, question, manager, showAnswer);
	}

	@Override
	public String getAnswerTxt(String answer) {
		// A null or empty answer gives an empty string; any other value shows 正确 unless it is
		// exactly "B".
		if (answer != null && !answer.equals(""))
			return "正确答案：" + ("B".equals(answer) ? "错误" : "正确");
		return "";
	}

	@Override
	protected Object getTagById(int id) {
		return id == 0 ? "B" : "A";
	}

	@Override
	protected boolean getChecked(int id) {
		// A student answer other than "A" or "B", including null, leaves both choices unchecked.
		return id == 0 && "B".equals(question.studentAnswer) || id == 1
				&& "A".equals(question.studentAnswer);
	}
}
