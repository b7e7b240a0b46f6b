/*
 * Abstract base for loading a course's homework list through AbstractManager, bound to one course
 * id.
 */
package elearning.base.course.homework.base.manager;

import android.content.Context;

import elearning.base.course.homework.base.model.BaseHomework;

import java.util.List;

import utils.main.connection.AbstractManager;

public abstract class BaseHomeworkManager extends AbstractManager<List<BaseHomework>> {

    public String courseId;

    public BaseHomeworkManager(Context c, String courseId) {
        // Uses an underscore separator, e.g. course c1 gives BaseHomeworkManager_c1; the second
        // constructor accepts any tag instead.
        super(c, BaseHomeworkManager.class.getSimpleName() + "_" + courseId);
        this.courseId = courseId;
    }
    public BaseHomeworkManager(Context c, String courseId,String cacheTAG) {
        super(c, cacheTAG);
        this.courseId = courseId;
    }
}
