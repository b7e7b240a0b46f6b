/*
 * Homework model that is always available and always allows answers to be shown; completion comes
 * from the loaded content, or is null while no content is loaded.
 */
package elearning.base.course.homework.xnjd.model;

import elearning.base.course.homework.base.model.BaseHomework;

public class XNJD_Homework extends BaseHomework {
	public String courseId;
	public int kgtNum;
	public int totalNum;
	
	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public Boolean hasCompleted() {
		return content != null ? content.hasCompleted : null;
	}

	@Override
	public boolean canShowAnswer() {
		return true;
	}
}
