/*
 * Fixes the error-question list manager to category 1 for the given course, adding nothing else.
 */
package elearning.base.more.exam.simulation.err.manager;

import android.content.Context;

/**
 *
 * 计算机考试
 */
public class QSERR_PC_HomeworkManager extends QSERR_HomeworkManager{
    public QSERR_PC_HomeworkManager(Context applicationContext, String courseId) {
        super(applicationContext, courseId, 1);
    }
}
