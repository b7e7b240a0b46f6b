/*
 * Content manager for one course homework, passing the fixed variant value 1 to the shared base
 * content manager.
 */
package elearning.base.course.homework.zsdx.manager.kczy;

import android.content.Context;

import elearning.base.course.homework.zsdx.manager.base.ZSDX_HomeworkContentManager;

public class ZSDX_KCZY_HomeworkContentManager extends ZSDX_HomeworkContentManager {
    public ZSDX_KCZY_HomeworkContentManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId, 1);
    }
}
