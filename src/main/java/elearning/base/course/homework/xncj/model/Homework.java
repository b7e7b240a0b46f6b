/*
 * Homework variant that always reports itself available and able to show answers, never completed,
 * and carries an extra tokenSoce score.
 */
package elearning.base.course.homework.xncj.model;

import elearning.base.course.homework.base.model.BaseHomework;

/**
 * 作业。
 */
public class Homework extends BaseHomework {
	public double tokenSoce;

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public Boolean hasCompleted() {
		return false;
	}

	@Override
	public boolean canShowAnswer() {
		return true;
	}

}
