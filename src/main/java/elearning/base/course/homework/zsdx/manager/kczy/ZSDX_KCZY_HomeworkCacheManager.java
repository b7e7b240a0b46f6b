/*
 * Cache manager for one course homework, passing the fixed variant value 1 to the shared base
 * cache manager.
 */
package elearning.base.course.homework.zsdx.manager.kczy;

import android.content.Context;

import elearning.base.course.homework.zsdx.manager.base.ZSDX_HomeworkCacheManager;

public class ZSDX_KCZY_HomeworkCacheManager extends ZSDX_HomeworkCacheManager {
    public ZSDX_KCZY_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId, 1);
    }
}
