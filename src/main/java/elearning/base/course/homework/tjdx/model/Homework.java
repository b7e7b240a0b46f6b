/*
 * Homework model that is always available and never completed, and that shows answers only after
 * isSubmitSuccess is set; totalScore holds the full mark.
 */
package elearning.base.course.homework.tjdx.model;

import elearning.base.course.homework.base.model.BaseHomework;

public class Homework extends BaseHomework {
    public Double totalScore;
    public boolean isSubmitSuccess=false;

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
        return isSubmitSuccess;

    }
}
