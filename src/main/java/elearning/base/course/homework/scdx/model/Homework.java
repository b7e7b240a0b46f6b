/*
 * Holds one homework's submission count, best score and per-type question scores, and from them
 * decides whether it is open, finished, submittable or may show answers. Submission checks call
 * the private expiry and try-limit tests, and toast a message when they refuse. The expiry test
 * works on whole calendar days, so the end day itself still counts as open.
 */
package elearning.base.course.homework.scdx.model;

import android.content.Context;

import elearning.base.course.homework.base.model.BaseHomework;

import java.util.Calendar;
import java.util.Date;

import utils.main.util.ToastUtil;

public class Homework extends BaseHomework{
	/**
	 * Number of submissions allowed; isOverTimes compares usedTimes against it.
	 */
	private static final int MAX=3;
	public String homeworkType;
	public int usedTimes;
	public boolean hasFinished;
	public double singleScore;
	public double multiScore;
	public double judgeScore;
	public double highestScore;//最高分
	
	@Override
	public boolean isAvailable() {
		// Open only once startTime is strictly in the past; there is no end check here.
		return System.currentTimeMillis()-startTime>0;
	}

	@Override
	public Boolean hasCompleted() {
		return isOverTimes()||isExpire();
	}
	
	@Override
	public boolean canShowAnswer() {
		return isPass()||isOverTimes();
	}
	
	private boolean isPass(){
		// Pass mark is 60 percent of totalScore, for example highestScore 18 of totalScore 30
		// gives 60 and passes.
		return (highestScore*100/(double)totalScore)>=60;
	}
	

	private boolean isOverTimes() {
		return usedTimes>=MAX;
	}

	private boolean isExpire() {
		boolean isExip = false;
		Calendar currentData = Calendar.getInstance();
		currentData.setTime(new Date());
		Calendar endData = Calendar.getInstance();
		endData.setTime(new Date(endTime));

		// Compares year, then month, then day of month, so times within the end day never expire;
		// expiry starts on the following calendar day.
		int y = currentData.get(Calendar.YEAR) - endData.get(Calendar.YEAR);
		int m = currentData.get(Calendar.MONTH) - endData.get(Calendar.MONTH);
		boolean d = +(currentData.get(Calendar.DAY_OF_MONTH) - endData
				.get(Calendar.DAY_OF_MONTH)) > 0 ? true : false;

		if (y == 0) {
			if (m == 0)
				isExip = d ? true : false;
			else if (m > 0) {
				isExip = true;
			}
		} else if (y > 0)
			isExip = true;

		return isExip;
	}
	
	@Override
	public boolean canSubmit(Context context) {
		boolean canSubmit=false;
		// Expiry is tested first, so a homework that is both expired and out of tries shows only
		// the expiry message.
		if(isExpire())
			ToastUtil.toast(context, "作业已过期,不能提交");
		else if(isOverTimes())
			ToastUtil.toast(context, "作业已提交"+MAX+"次,不能再次提交");
		else
			canSubmit=true;
		return canSubmit;
	}
}
