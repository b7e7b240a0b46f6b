/*
 * Homework model for a simulated exam with question counts and a numeric submit state: state 2
 * means completed, and any nonzero state lets answers show.
 */
package elearning.base.more.exam.simulation.sim.model;

import elearning.base.course.homework.base.model.BaseHomework;

public class QSSIM_Homework extends BaseHomework {
	public int finishedSubjectQuestionNum;
	public int subjectQuestionNum;
	public int objectQuestionNum;
	public int submitState;

	public boolean isAvailable() {
		return true;
	}

	public Boolean hasCompleted() {
		return this.submitState == 2;
	}

	public boolean canShowAnswer() {
		return this.submitState != 0;
	}
}
