/*
 * Homework list item that, once its content has loaded, derives the earned score and refreshes its
 * labels on the handler's thread.
 */
package elearning.base.course.homework.xnjd.view;

import android.content.Context;

import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.view.item.AutoloadHomeworkView;
import elearning.base.course.homework.xnjd.model.XNJD_Homework;

public class XNJD_HomeworkView extends AutoloadHomeworkView {

	public XNJD_HomeworkView(Context context) {
		super(context);
	}

	/**
	 * Completed homework earns the full total; otherwise the scores of the questions still in
	 * content are subtracted, so a total of 100 with remaining questions worth 10 and 20 gives
	 * "70". This calls hasCompleted(), so content must already be loaded.
	 */
	@Override
	public void onAutoloadSuccess() {
		if (homework.hasCompleted()) {
			homework.tokenScore = "" + homework.totalScore;
		} else {
			int untokenScore = 0;
			for (BaseQuestion question : homework.content.questions) {
				untokenScore += question.score;
			}
			homework.tokenScore = "" + (homework.totalScore - untokenScore);
		}
		homework.totalScore = homework.totalScore;
		refershState();
	}

	@Override
	public void refershState() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				XNJD_Homework tempHomework = (XNJD_Homework) homework;
				titleTv.setText(homework.title);
				// The subjective count is totalNum minus kgtNum, so 10 and 8 show "8/2题".
				totalScoreTv.setText("客/主观题:" + tempHomework.kgtNum + "/"
						+ (tempHomework.totalNum - tempHomework.kgtNum) + "题");
				if (homework.content == null) {
					tokenScoreTv.setText("已完成：-题");
				} else if (homework.content.hasCompleted) {
					tokenScoreTv.setText("已完成：" + tempHomework.kgtNum + "题");
				} else {
					// The done count is totalNum minus the number of questions still in content.
					tokenScoreTv.setText("已完成:"
							+ (tempHomework.totalNum - homework.content.questions.length) + "题");
				}
				setAvailableTips();
				
			}
		});
	}

	@Override
	public void setAvailableTips() {
		if (homework.content != null && homework.hasCompleted()) {
			availableTv.setText(homework.getCompletedTips());
			updateTips("作业已完成", 0);
		}
	}
}
