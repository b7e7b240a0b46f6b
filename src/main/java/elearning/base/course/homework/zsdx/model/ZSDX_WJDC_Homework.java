/*
 * Questionnaire homework that takes its completion state from the loaded content and never shows
 * answers.
 */
package elearning.base.course.homework.zsdx.model;

/**
 * 问卷调查信息类
 */
public class ZSDX_WJDC_Homework extends ZSDX_Homework {

	/**
	 * 习题是否已经完成。
	 */
	@Override
	public Boolean hasCompleted() {
		// Null means the content has not been loaded yet.
		return this.content == null ? null : this.content.hasCompleted;
	}

	@Override
	public boolean canShowAnswer() {
		return false;
	}
	
}
