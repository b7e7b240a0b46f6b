/*
 * Shows the review for a true/false question. Stored answers are "0" for false and any other value
 * for true, with "" meaning unanswered. For ZGDZ_ZHCS homework, or completed ZGDZ_JDZY homework,
 * it shows the chosen and the correct value as words; otherwise it shows only a verdict from the
 * raw values. The answer tips follow either way.
 */
package elearning.base.course.homework.zgdz.view.question;

import elearning.base.course.homework.HomeworkTypeFactory;
import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.BaseYornQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

public class ZGDZ_YornQuestionView extends BaseYornQuestionView {

	public ZGDZ_YornQuestionView(HomeworkActivity context,
			BaseYornQuestion question, BaseHomeworkCacheManager cacheManager,
			boolean isAnswer) {
		super(context, question, cacheManager, isAnswer);
	}

	@Override
	public void showAnswer() {
		if ((dataComponent.homeworkType == HomeworkTypeFactory.HomeworkType.ZGDZ_JDZY && HomeworkActivity.homework
				.hasCompleted())
				|| dataComponent.homeworkType == HomeworkTypeFactory.HomeworkType.ZGDZ_ZHCS) {
			String mySelectedLable = "";
			// "" stays blank, "0" shows "错误" (false) and any other value shows "正确" (true), so "1"
			// and "yes" both read as true.
			if (question.studentAnswer.equals("")) {
				mySelectedLable = "";
			} else if (question.studentAnswer.equals("0")) {
				mySelectedLable = "错误";
			} else {
				mySelectedLable = "正确";
			}
			String correctLable = "";
			// The correct answer has no blank case: any value other than "0" shows as true.
			if (question.correctAnswer.equals("0")) {
				correctLable = "错误";
			} else {
				correctLable = "正确";
			}
			showHtml(getSelectedAnswerTxt(mySelectedLable),
					showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
			showHtml(getAnswerTxt(correctLable),
					showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
		} else {
			// The raw stored values are compared, not the words, so "" gives the not-chosen
			// verdict and only an exact match such as "1" with "1" counts as correct.
			showHtml(
					ZGDZ_QuestionViewUtil.getAnswerTxt(question.studentAnswer,
							question.correctAnswer),
					showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
		}
		String answerTips = question.answerTips;
		showHtml(getAnswerTipsTxt(answerTips),
				showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
	}
}
