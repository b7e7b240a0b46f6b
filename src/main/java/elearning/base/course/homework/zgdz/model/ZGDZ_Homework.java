/*
 * Homework model that works out availability from the current clock, reports completion from a
 * plain field, and decides when answers may be shown.
 */
package elearning.base.course.homework.zgdz.model;

import elearning.base.course.homework.base.model.BaseHomework;

import java.util.Date;

/**
 * 作业
 */
public class ZGDZ_Homework extends BaseHomework {
    /**
     * 作业类型
     */
    public int type = 0;
    /**
     * 是否已完成
     */
    public boolean hasComplete = false;

    @Override
    public boolean isAvailable() {
        long currentDateLong = new Date().getTime();
        // Both bounds are exclusive and use epoch milliseconds, so startTime and endTime must be
        // in that unit.
        return currentDateLong > startTime && currentDateLong < endTime;
    }

    @Override
    public Boolean hasCompleted() {
        return hasComplete;
    }

    @Override
    public boolean canShowAnswer() {
        // Type 1 always allows answers; any other type allows them only when submitTime is
        // strictly later than createTime.
        return type == 1 ? true : submitTime > createTime;
    }
}
