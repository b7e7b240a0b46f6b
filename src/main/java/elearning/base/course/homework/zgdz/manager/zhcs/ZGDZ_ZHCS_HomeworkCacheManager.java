/*
 * Cache manager for one homework that passes the context, course id and homework id to
 * ZGDZ_HomeworkCacheManager with the fixed value 1.
 */
package elearning.base.course.homework.zgdz.manager.zhcs;

import android.content.Context;

import elearning.base.course.homework.zgdz.manager.ZGDZ_HomeworkCacheManager;

public class ZGDZ_ZHCS_HomeworkCacheManager extends ZGDZ_HomeworkCacheManager {

    public ZGDZ_ZHCS_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId, 1);
    }
}
