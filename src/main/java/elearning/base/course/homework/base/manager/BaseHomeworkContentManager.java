/*
 * Abstract base for loading one homework's content through AbstractManager, tagged by course and
 * homework id or by a tag the caller supplies; remark is left for subclasses to fill.
 */
package elearning.base.course.homework.base.manager;

import android.content.Context;

import elearning.base.course.homework.base.model.item.BaseHomeworkContent;

import utils.main.connection.AbstractManager;

public abstract class BaseHomeworkContentManager extends AbstractManager<BaseHomeworkContent> {

    public String homeworkId, courseId, remark;

    public BaseHomeworkContentManager(Context c, String courseId, String homeworkId) {
        // Slashes in the homework id become '|', e.g. homework a/b in course c1 gives
        // BaseHomeworkContentManager|c1|a|b.
        super(c, BaseHomeworkContentManager.class.getSimpleName() + "|" + courseId + "|" + homeworkId.replace("/","|"));
        this.courseId = courseId;
        this.homeworkId = homeworkId;
    }

    public BaseHomeworkContentManager(Context c, String courseId, String homeworkId,String cacheTAG) {
        super(c,cacheTAG);
        this.courseId = courseId;
        this.homeworkId = homeworkId;
    }
}
