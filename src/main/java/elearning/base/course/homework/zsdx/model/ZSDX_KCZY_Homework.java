/*
 * Course homework whose completion state and answer visibility come from its loaded content.
 */
package elearning.base.course.homework.zsdx.model;

/**
 * 课程作业信息类
 */
public class ZSDX_KCZY_Homework extends ZSDX_Homework {

	/**
	 * 习题是否已经完成。
	 */
	@Override
	public Boolean hasCompleted() {
		// Returns null while the content is not loaded, so the state is unknown rather than false.
		return this.content == null ? null : this.content.hasCompleted;
	}

	@Override
	public boolean canShowAnswer() {
		// Answers show only for completed homework that has at least one question.
		return this.content.hasCompleted && this.content.questions != null && this.content.questions.length != 0;
	}
	
}
