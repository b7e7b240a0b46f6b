/*
 * Homework model shared by the ZSDX homework types. It adds an exercise id, a numeric type code
 * and a description to BaseHomework. Its status methods give defaults, and each subclass overrides
 * them.
 */
package elearning.base.course.homework.zsdx.model;

import elearning.base.course.homework.base.model.BaseHomework;

/**
 * 习题信息。
 */
public class ZSDX_Homework extends BaseHomework {

	/**
	 * 习题的编号。
	 */
	public String exerciseId;

	/**
	 * 习题的类型。具体值详见派生类。
	 */
	public int type = 0;
	/**
	 * 习题的说明。
	 */
	public String illustration;
	/**
	 * Every ZSDX homework reports itself available, and no subclass shown overrides this.
	 */
	@Override
	public boolean isAvailable() {
		return true;
	}
	@Override
	public Boolean hasCompleted() {
		return true;
	}

	/**
	 * Answers stay hidden unless a subclass decides otherwise.
	 */
	@Override
	public boolean canShowAnswer() {
		return false;
	}

}
