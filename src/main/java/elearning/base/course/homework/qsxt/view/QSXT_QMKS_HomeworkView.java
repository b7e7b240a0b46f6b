/*
 * Item view for final-exam homework that replaces the availability text. Completed homework and
 * homework without a time window get an empty label. Past the end time it shows an expired notice,
 * and otherwise it shows the start-to-end exam window.
 */
package elearning.base.course.homework.qsxt.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;

import java.util.Date;

import utils.main.util.DateUtil;

public class QSXT_QMKS_HomeworkView extends NormalHomeworkView
{

    public QSXT_QMKS_HomeworkView(Context context)
    {
        super(context);
    }

    @Override
    public void setAvailableTips()
    {
        // Checks run in order: completion first, then a zero start or end time treated as unset,
        // and only then expiry against the current clock.
        if (homework.hasCompleted())
            availableTv.setText("");
        else if (homework.startTime == 0L || homework.endTime == 0L)
            availableTv.setText("");
        else
        {
            long currentDateLong = new Date().getTime();
            if (homework.endTime < currentDateLong)
                availableTv.setText("已过期");
            else
                availableTv.setText("开考日期：" + DateUtil.getDateTimeFromMillis(homework.startTime) + " ~ " + DateUtil.getDateTimeFromMillis(homework.endTime));
        }
    }
}
