/*
 * Homework model that records allowed and used submission counts and decides completion and answer
 * visibility from them and from its start and end times.
 */
package elearning.base.course.homework.dllg.model;

import elearning.base.course.homework.base.model.BaseHomework;

import java.util.Date;

public class Homework extends BaseHomework{

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Boolean hasCompleted() {
        long currentDateLong = new Date().getTime();
        // Counts as completed once every submission is used, or whenever the current time in
        // milliseconds is before startTime or after endTime.
        return usedTimes >= totalTimes || ( currentDateLong < startTime || currentDateLong > endTime  );
    }


    public int totalTimes;
    public int usedTimes;

    /**
     * tokenScore with "分" removed must parse as an integer: "75分" gives 75, which is above 60.
     */
    @Override
    public boolean canShowAnswer() {
        
        //使用已用次数 >= 总共次数来判断是否显示答案
        return usedTimes >= totalTimes &&  Integer.parseInt( tokenScore.replace("分","") ) > 60  ;
    }

   
}
