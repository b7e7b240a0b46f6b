/*
 * List entry for an error-question group: always available, and it counts as completed and can
 * show answers exactly when answer is set.
 */
package elearning.base.more.exam.simulation.err.model;

import elearning.base.course.homework.base.model.BaseHomework;

public class QSERR_Homework extends BaseHomework{
    public int questionNum;//问题数量

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Boolean hasCompleted() {
        return answer != null ? true : false;
    }

    @Override
    public boolean canShowAnswer() {
        return answer != null;
    }
}
