/*
 * Abstract base for loading one homework's answer data through AbstractManager, tied to a course
 * id and homework id pair.
 */
package elearning.base.course.homework.base.manager;

import android.content.Context;

import elearning.base.course.homework.base.model.item.BaseHomeworkAnswer;

import utils.main.connection.AbstractManager;

public abstract class BaseHomeworkAnswerManager extends AbstractManager<BaseHomeworkAnswer> {

    public String homeworkId, courseId;

    public BaseHomeworkAnswerManager(Context c, String courseId, String homeworkId) {
        // The tag joins class name, course id and homework id with '|', e.g. course c1 and
        // homework h9 give BaseHomeworkAnswerManager|c1|h9; the homework id is used as given.
        super(c, BaseHomeworkAnswerManager.class.getSimpleName() + "|" + courseId + "|" + homeworkId);
        this.courseId = courseId;
        this.homeworkId = homeworkId;
    }
}
