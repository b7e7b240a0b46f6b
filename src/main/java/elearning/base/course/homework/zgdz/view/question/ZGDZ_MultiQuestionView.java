/*
 * Shows the review for a multiple-choice question. It builds the chosen and the correct answer as
 * index labels joined in option order. The type and completion state decide between showing both
 * labels and showing only a right-or-wrong verdict; the answer tips follow either way.
 */
package elearning.base.course.homework.zgdz.view.question;

import elearning.base.course.homework.HomeworkTypeFactory;
import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

public class ZGDZ_MultiQuestionView extends BaseMultiQuestionView {

	public ZGDZ_MultiQuestionView(HomeworkActivity context,
			BaseMultiQuestion question, BaseHomeworkCacheManager cacheManager,
			boolean isAnswer) {
		super(context, question, cacheManager, isAnswer);
	}

	@Override
	public void showAnswer() {
		String mySelectedLable = "";
		String correctLable = "";
		// Both strings are built in the same option order, so they can be compared for equality:
		// choosing the 1st and 3rd of four options, with those also correct, gives getLabel(1) +
		// getLabel(3) for both.
		for (int i = 0; i < question.options.length; i++) {
			BaseQuestionOption option = question.options[i];
			if (question.studentAnswers.contains(option.label)) {
				mySelectedLable += getLabel(i + 1);
			}

			if (question.correctAnswer.contains(option.label)) {
				correctLable += getLabel(i + 1);
			}
		}
		// Both labels are shown for ZGDZ_ZHCS homework, or for ZGDZ_JDZY homework that has been
		// completed; any other case shows only the verdict.
		if ((dataComponent.homeworkType == HomeworkTypeFactory.HomeworkType.ZGDZ_JDZY && HomeworkActivity.homework
				.hasCompleted())
				|| dataComponent.homeworkType == HomeworkTypeFactory.HomeworkType.ZGDZ_ZHCS) {
			showHtml(getSelectedAnswerTxt(mySelectedLable),
					showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
			showHtml(getAnswerTxt(correctLable),
					showTextView(null, null, BaseQuestionView.TextViewStyle.LABEL));
		} else {
			// The verdict is correct only when the chosen set matches exactly; a subset of the
			// correct options counts as wrong.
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
