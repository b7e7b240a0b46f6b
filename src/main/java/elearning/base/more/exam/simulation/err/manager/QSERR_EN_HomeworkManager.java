/*
 * Fixes the error-question list manager to category 0 for the given course, adding nothing else.
 */
package elearning.base.more.exam.simulation.err.manager;

import android.content.Context;

/**
 *
 * 英语考试
 */
public class QSERR_EN_HomeworkManager extends QSERR_HomeworkManager {
    public QSERR_EN_HomeworkManager(Context applicationContext, String courseId) {
        super(applicationContext, courseId, 0);
    }
}
