/*
 * Activity for the task list that borrows MyCourseActivity's page factory and opens page 601 on
 * creation.
 */
package elearning.base.course.task;

import android.os.Bundle;

import elearning.base.course.MyCourseActivity;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;

public class MyTaskActivity extends CustomActivity {
    public MyTaskActivity() {
    }

    public Page initPage(int id, CustomActivity customActivity) {
        // A throwaway MyCourseActivity only builds pages, so each id maps to the same page the
        // course activity would build.
        return (new MyCourseActivity()).initPage(id, customActivity);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page id of the task list
        openNewPage(601);
    }
}
