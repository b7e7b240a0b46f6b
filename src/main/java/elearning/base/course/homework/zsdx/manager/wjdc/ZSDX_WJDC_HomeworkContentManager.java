/*
 * Content manager for one homework of a course, passing the base class the same type code 3 that
 * ZSDX_WJDC_HomeworkManager stamps on its parsed items.
 */
package elearning.base.course.homework.zsdx.manager.wjdc;

import android.content.Context;

import elearning.base.course.homework.zsdx.manager.base.ZSDX_HomeworkContentManager;

/**
 * 获取试题内容的管理类
 */
public class ZSDX_WJDC_HomeworkContentManager extends ZSDX_HomeworkContentManager {

	public ZSDX_WJDC_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId, 3);
	}
}
