/*
 * Cache manager for one homework that passes the context, course id and homework id to
 * ZGDZ_HomeworkCacheManager with the fixed value 0.
 */
package elearning.base.course.homework.zgdz.manager.jdzy;

import android.content.Context;

import elearning.base.course.homework.zgdz.manager.ZGDZ_HomeworkCacheManager;

public class ZGDZ_JDZY_HomeworkCacheManager extends ZGDZ_HomeworkCacheManager {

    public ZGDZ_JDZY_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId, 0);
    }
}
