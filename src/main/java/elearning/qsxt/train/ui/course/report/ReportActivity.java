/*
 * Course report screen that only passes onCreate to BasicActivity. It reports layout id 0 and a
 * null title, and its initLogics does nothing.
 */
package elearning.qsxt.train.ui.course.report;

import android.os.Bundle;

import elearning.qsxt.train.ui.basic.BasicActivity;

/**
 * 课程报告.
 */
public class ReportActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResId() {
        return 0;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initLogics() {

    }
}
