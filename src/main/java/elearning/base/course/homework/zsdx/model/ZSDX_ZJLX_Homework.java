/*
 * Practice homework that never counts as completed. Its answers show once the content is
 * completed.
 */
package elearning.base.course.homework.zsdx.model;

/**
 * 在线练习信息类
 */
public class ZSDX_ZJLX_Homework extends ZSDX_Homework {

	@Override
	public Boolean hasCompleted() {
		// Returns null before the content loads and false after it loads.
		return this.content == null ? null : false;
	}

	@Override
	public boolean canShowAnswer() {
		return this.content.hasCompleted;
	}
}
