/*
 * Final-exam homework whose state comes from the current time and the status field. It is
 * available only inside its time window and while status is not 1. Status 1 or 2 counts as
 * completed, and only 2 lets answers be shown.
 */
package elearning.base.course.homework.qsxt.model;

import elearning.base.course.homework.base.model.BaseHomework;

import java.util.Date;

public class QSXT_QMKS_Homework extends BaseHomework
{
    public int status;
    public int timeSpend;

    @Override
    public boolean isAvailable()
    {
        long currentDateLong = new Date().getTime();

        boolean isDateAvailable = false;
        // Both bounds are exclusive and compared against Date.getTime, so startTime and endTime
        // are taken as epoch milliseconds.
        if (currentDateLong > startTime && currentDateLong < endTime)
        {
            isDateAvailable = true;
        }

        return isDateAvailable & status != 1;
    }

    @Override
    public Boolean hasCompleted()
    {
        return status == 1 || status == 2;
    }

    @Override
    public boolean canShowAnswer() {
        return status == 2;
    }

    @Override
    public String getCompletedTips() {
        return "已交卷";
    }

    @Override
    public String getUncompletedTips() {
        return "尚未批改，无法查看答案";
    }
}
