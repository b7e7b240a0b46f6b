/*
 * Cache manager for one homework of a course, passing the base class the same type code 3 that
 * ZSDX_WJDC_HomeworkManager stamps on its parsed items.
 */
package elearning.base.course.homework.zsdx.manager.wjdc;

import android.content.Context;

import elearning.base.course.homework.zsdx.manager.base.ZSDX_HomeworkCacheManager;

/**
 * 试题缓存管理类
 */
public class ZSDX_WJDC_HomeworkCacheManager extends ZSDX_HomeworkCacheManager {

	public ZSDX_WJDC_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId, 3);
	}
}
