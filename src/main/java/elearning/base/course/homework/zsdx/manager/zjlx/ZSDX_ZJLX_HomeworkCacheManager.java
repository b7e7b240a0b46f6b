/*
 * Cache manager for one homework of a course, passing the base class the same type code 2 that
 * ZSDX_ZJLX_HomeworkManager stamps on its parsed items.
 */
package elearning.base.course.homework.zsdx.manager.zjlx;

import android.content.Context;

import elearning.base.course.homework.zsdx.manager.base.ZSDX_HomeworkCacheManager;

/**
 * 试题缓存管理类
 */
public class ZSDX_ZJLX_HomeworkCacheManager extends ZSDX_HomeworkCacheManager {

	public ZSDX_ZJLX_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId, 2);
	}
}
