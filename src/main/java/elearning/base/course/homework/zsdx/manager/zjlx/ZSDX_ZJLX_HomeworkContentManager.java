/*
 * Content manager for one homework of a course, passing the base class the same type code 2 that
 * ZSDX_ZJLX_HomeworkManager stamps on its parsed items.
 */
package elearning.base.course.homework.zsdx.manager.zjlx;

import android.content.Context;

import elearning.base.course.homework.zsdx.manager.base.ZSDX_HomeworkContentManager;

/**
 * 获取试题内容的管理类
 */
public class ZSDX_ZJLX_HomeworkContentManager extends ZSDX_HomeworkContentManager {

	public ZSDX_ZJLX_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId, 2);
	}
}
