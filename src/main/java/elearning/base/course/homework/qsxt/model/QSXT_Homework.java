/*
 * Homework variant that is always available, never reports itself completed, and always allows
 * answers to be shown.
 */
package elearning.base.course.homework.qsxt.model;

import elearning.base.course.homework.base.model.BaseHomework;

public class QSXT_Homework extends BaseHomework
{
    @Override
    public boolean isAvailable()
    {
        return true;
    }

    @Override
    public Boolean hasCompleted()
    {
        return false;
    }

    @Override
    public boolean canShowAnswer() {
        return true;
    }
}
