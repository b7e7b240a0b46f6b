/*
 * Fixes the homework state for this course type: always available, never completed, and answers
 * may always be shown.
 */
package elearning.base.course.homework.dzkd.model;

import elearning.base.course.homework.base.model.BaseHomework;

public class DZKD_Homework extends BaseHomework {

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
