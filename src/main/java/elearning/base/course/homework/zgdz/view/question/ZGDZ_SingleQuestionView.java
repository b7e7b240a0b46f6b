/*
 * Shows the review for a single-choice question. The stored labels of the chosen and the correct
 * option are turned into index labels. For ZGDZ_ZHCS homework, or ZGDZ_JDZY homework that is
 * completed, both labels are shown; otherwise only a right-or-wrong verdict is shown. The answer
 * tips follow in every case.
 */
package elearning.base.course.homework.zgdz.view.question;

import elearning.base.course.homework.HomeworkTypeFactory;
import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

public class ZGDZ_SingleQuestionView extends BaseSingleQuestionView {

	public ZGDZ_SingleQuestionView(HomeworkActivity context,
			BaseSingleQuestion question, BaseHomeworkCacheManager cacheManager,
			boolean isAnswer) {
		super(context, question, cacheManager, isAnswer);
	}

	@Override
	public void showAnswer() {
		// Starting from "" rather than null means that an unanswered question reaches the verdict
		// as empty and is reported as not chosen.
		String mySelectedLable = "";
		String correctLable = "";
		for (int i = 0; i < question.options.length; i++) {
			BaseQuestionOption option = question.options[i];
			// studentAnswer and correctAnswer must be non-null, because equals is called on them.
			if (question.studentAnswer.equals(option.label)) {
				mySelectedLable = getLabel(i + 1);
			}

			if (question.correctAnswer.equals(option.label)) {
				correctLable = getLabel(i + 1);
			}
		}
		// Same display rule as the multiple-choice view: both labels for ZGDZ_ZHCS, or for
		// ZGDZ_JDZY once completed, and otherwise only the verdict.
		if ((dataComponent.homeworkType == HomeworkTypeFactory.HomeworkType.ZGDZ_JDZY && HomeworkActivity.homework
				.hasCompleted())
				|| dataComponent.homeworkType == HomeworkTypeFactory.HomeworkType.ZGDZ_ZHCS) {
			showHtml(getSelectedAnswerTxt(mySelectedLable),
					showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
			showHtml(getAnswerTxt(correctLable),
					showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
		} else {
			showHtml(
					ZGDZ_QuestionViewUtil.getAnswerTxt(mySelectedLable,
							correctLable),
					showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
		}
		String answerTips = question.answerTips;
		showHtml(getAnswerTipsTxt(answerTips),
				showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
	}
}
