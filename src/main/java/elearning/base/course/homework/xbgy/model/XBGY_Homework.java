/*
 * Homework entry that is always available, never reported as completed, and shows answers only
 * when status is 1 or 2.
 */
package elearning.base.course.homework.xbgy.model;

import elearning.base.course.homework.base.model.BaseHomework;

public class XBGY_Homework extends BaseHomework {

    public int status;

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Boolean hasCompleted() {
        return false;
    }


    @Override
    public boolean canShowAnswer() {
        return status == 1 || status == 2;
    }
}
