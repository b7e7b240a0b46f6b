/*
 * Runs the schedule request off the caller's thread: each method schedules a named worker task
 * that builds a CourselistManager with its own key, fetches the list for the given bundle and
 * posts it back through sendMessage. The two methods differ only in task name, manager key and
 * message code.
 */
package elearning.qsxt.train.ui.courselist.teachschedule.logic;

import android.content.Context;
import android.os.Bundle;

import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;
import base.common.framwork.logic.BaseLogic;
import elearning.qsxt.train.ui.courselist.teachschedule.manager.CourselistManager;
import elearning.qsxt.train.ui.courselist.teachschedule.model.CourseListItem;

import java.util.List;

public class CourseListLogic extends BaseLogic implements ICourseListLogic {

    /**
     * Context handed to every CourselistManager the tasks create.
     */
    private Context mConbtext;
    
    public CourseListLogic(Context context) {
        mConbtext = context;
    }
    
    @Override
    public void getCourseList(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("getCourseList", new WorkerTask() {

            @Override
            public void run() {
                List<CourseListItem> result;
                CourselistManager manager = new CourselistManager(mConbtext, "getCourseList");
                result = manager.getDataServerPriority(bundle);
                // Posted under 8193, while the history request posts under 8194, so a receiver can
                // tell the two results apart.
                sendMessage(8193, result);

            }
        });
    }

	@Override
	public void getCourseListHistory(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("getCourseListHistory", new WorkerTask() {

            @Override
            public void run() {
                List<CourseListItem> result;
                CourselistManager manager = new CourselistManager(mConbtext, "getCourseListHistory");
                result = manager.getDataServerPriority(bundle);
                sendMessage(8194, result);

            }
		});
	}

}
