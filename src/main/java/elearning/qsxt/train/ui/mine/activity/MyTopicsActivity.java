/*
 * Lists the current student's own question-and-answer topics on top of BasicTopicListActivity.
 * getResourseList asks mCourseLogic for one page of ten. handleStateMessage hands the two result
 * codes to handleLoadLast and handleLoadMore.
 */
package elearning.qsxt.train.ui.mine.activity;

import android.os.Bundle;
import android.os.Message;

import elearning.common.App;
import elearning.qsxt.train.ui.course.qanda.basic.BasicTopicListActivity;

/**
 * 我的问答
 */
public class MyTopicsActivity extends BasicTopicListActivity {
    private static final String TITLE = "我的问答";

    @Override
    protected String getTitleName() {
        return TITLE;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // super is not called, so any code other than these two is ignored here.
        switch (msg.what) {
		case 12308:
			handleLoadLast(msg);
			break;
		case 12309:
			handleLoadMore(msg);
			break;
        }
    }

    @Override
    protected void getResourseList() {
        Bundle bundle = new Bundle();
        bundle.putString("schoolId" , App.getSchoolId());
        bundle.putString("studentId" , App.getStudentId());
        // The page index comes from the inherited mCorrrentPageIndex and is sent as a string. The
        // page size is fixed at 10.
        bundle.putString("pageIndex", "" + mCorrrentPageIndex);
        bundle.putString("pageSize", "10");
		mCourseLogic.getMyTopicList(bundle);

    }

    @Override
    protected void getIntentExtra() {

    }

}
