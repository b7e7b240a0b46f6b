/*
 * Renders a list item for this homework type, showing its end time with the submissions left, and
 * after the content loads gives each question the homework's per-type score.
 */
package elearning.base.course.homework.scdx.view;

import android.content.Context;

import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.item.AutoloadHomeworkView;
import elearning.base.course.homework.scdx.model.Homework;

import utils.main.util.DateUtil;

public class HomeworkItemView extends AutoloadHomeworkView{
	private static final int MAX_SUBMIT_TIME=3;

	public HomeworkItemView(Context context) {
		super(context);
	}

	@Override
	protected String getAvailableMsg() {
		StringBuffer sb=new StringBuffer();
		// Builds the text "end time: <date>, can still submit N times" from endTime and
		// getLastTimes.
		sb.append("截至时间：").append(DateUtil.getDateFromMillis(homework.endTime)).append(" 还可提交").append(getLastTimes()).append("次");
		return sb.toString();
	}

	/**
	 * Remaining tries are 3 minus usedTimes, so usedTimes 1 gives 2; any other homework class
	 * gives 0.
	 */
	private int getLastTimes() {
		int lastTimes=0;
		if(homework instanceof Homework){
			Homework scdxHomework=(Homework)homework;
			lastTimes=MAX_SUBMIT_TIME-scdxHomework.usedTimes;
		}
		return lastTimes;
	}
	
	@Override
	public void onAutoloadSuccess() {
		// Single, multiple and true-or-false questions take singleScore, multiScore and
		// judgeScore; other kinds keep their own score, and a missing content or question array
		// skips the loop.
		if(homework.content!=null)
			if(homework.content.questions!=null)
				for(BaseQuestion baseQuestion:homework.content.questions){
					if(baseQuestion instanceof BaseSingleQuestion){
						baseQuestion.score=((Homework)homework).singleScore;
					}else if(baseQuestion instanceof BaseMultiQuestion){
						baseQuestion.score=((Homework)homework).multiScore;
					}else if(baseQuestion instanceof BaseYornQuestion){
						baseQuestion.score=((Homework)homework).judgeScore;
					}
				}
	}

	@Override
	protected boolean isForceUpdate() {
		return true;
	}

}
