/*
 * When the logged-in user is a teacher, reports today's check-in to the server on a scheduled
 * worker task. initBundle captures the teacher id and the current date as yyyyMMdd, and the task
 * hands that bundle to UpdateCheckInTimesManager.getDataFromServer.
 */
package elearning.course.util;

import android.content.Context;
import android.os.Bundle;

import elearning.CApplication;
import elearning.common.App;
import elearning.login.manager.UpdateCheckInTimesManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class CheckInTimesUtil {

    public static void updateTeacherCheckInTimes(final Context context) {
        if (CApplication.isTeacher()) {
            final Bundle bundle = initBundle();

            // The current millisecond time is appended to the task name, so repeated calls
            // schedule tasks under distinct names. The bundle is built before scheduling, so the
            // date is the call date, not the run date.
            ThreadProvider.getInstance().scheduleTask("updateTeacherCheckInTimes_" + System.currentTimeMillis(), new WorkerTask() {
                @Override
                public void run() {
                    new UpdateCheckInTimesManager(context).getDataFromServer(bundle);
                }
            });
        }
    }

    private static Bundle initBundle() {
        SimpleDateFormat sDateFormat= new SimpleDateFormat("yyyyMMdd");
        String checkInDate = sDateFormat.format(new Date());
        Bundle bundle = new Bundle();
        bundle.putString("TeacherId", App.getLoginId());
        bundle.putString("CheckInDate", checkInDate);
        return bundle;
    }

}
