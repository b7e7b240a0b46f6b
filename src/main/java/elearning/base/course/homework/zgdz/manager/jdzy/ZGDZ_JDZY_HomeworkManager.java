/*
 * Homework manager for a course that passes the context and course id to ZGDZ_HomeworkManager with
 * the fixed value 0, the same value its paired cache manager uses.
 */
package elearning.base.course.homework.zgdz.manager.jdzy;

import android.content.Context;

import elearning.base.course.homework.zgdz.manager.ZGDZ_HomeworkManager;

public class ZGDZ_JDZY_HomeworkManager extends ZGDZ_HomeworkManager {

    /**
     * 构造器
     *
     * @param context
     * @param courseId 课程ID
     */
    public ZGDZ_JDZY_HomeworkManager(Context context, String courseId) {
        super(context, courseId, 0);
    }
}
