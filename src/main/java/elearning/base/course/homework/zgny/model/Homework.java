package elearning.base.course.homework.zgny.model;

import elearning.base.course.homework.base.model.BaseHomework;

/**
 * Homework item whose three overrides return false: never available, never completed, answers
 * never shown.
 */
public class Homework extends BaseHomework {

	@Override
	public boolean isAvailable() {
		return false;
	}
	
	@Override
	public Boolean hasCompleted() {
		return false;
	}
	@Override
	public boolean canShowAnswer(){
		return false;
	}
}
