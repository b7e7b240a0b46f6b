/*
 * List page for course notices. It gives the base list page its title, a lazily created
 * CourseNoticeManager and the detail page id. It stores the notice the user picks in a static
 * field, so the detail page can read it through getCurNotice without a reference to this page.
 */
package elearning.base.course.notice.page;

import android.view.View;

import elearning.base.course.notice.manager.CourseNoticeManager;
import elearning.base.course.notice.model.CourseNotice;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.view.listpage.BaseListPage;

/**
 * 课程通知列表页面
 */
public class CourseNoticePage extends BaseListPage {
    private static final String TITLE = "课程通知";

    /**
     * Shared by all instances. It holds the last notice passed to setCurData and stays null until
     * one is picked.
     */
    private static CourseNotice sCourseNotice = null;

    protected CourseNoticeManager mNoticeManager;

    public CourseNoticePage(CustomActivity activity) {
        super(activity);
    }

    @Override
    protected View getNoticeItemView(View view, CourseNotice courseNotice) {
        return super.getNoticeItemView(view, courseNotice);
    }

    @Override
    protected void initTitle() {
        this.title = TITLE;
    }

    @Override
    protected CourseNoticeManager getManager() {
        if (mNoticeManager == null) {
            mNoticeManager = new CourseNoticeManager(customActivity);
        }
        return mNoticeManager;
    }

    @Override
    protected void setCurData(CourseNotice t) {
        sCourseNotice = t;
    }

    public static CourseNotice getCurNotice() {
        return sCourseNotice;
    }

    @Override
    protected int getDetailPageId() {
        return 171;
    }
}
