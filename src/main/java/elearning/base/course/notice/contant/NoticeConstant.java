/*
 * Key strings shared by the notice list and notice detail requests. They name both the Bundle
 * entries that callers fill and the JSON request parameters and response fields, so changing a
 * value changes what is sent to and read from the server.
 */
package elearning.base.course.notice.contant;

/**
 * 包含通知页面中使用的所有常量
 */
public interface NoticeConstant {

    // 通知列表keys
    interface NoticeList {
        String ID = "Id";

        String TITLE = "Title";

        String PUBLISHER = "Publisher";

        String PUBLISH_TIME = "PublishTime";

        String READ_COUNT = "ReadCount";

        String DATA = "Data"; // 整个响应数据对象

        String TOTAL = "Total";

        String NOTICE_LIST = "NoticeList";

        String SESSION_KEY = "SessionKey";

        String COURSE_ID = "CourseId";

        String PAGE_INDEX = "PageIndex";

        String PAGE_SIZE = "PageSize";

        String SEMESTER_ID = "SemesterId";

        /**
         * A page size of 20 notices, kept as an int, while the list request reads PAGE_SIZE from
         * its Bundle as a string.
         */
        int PAGE_SIZE_DEFAULT = 20;
    }

    // 通知详情keys
    interface NoticeDetail {
        /**
         * Repeated in both groups so that each manager's static import of one group resolves every
         * key it needs.
         */
        String SESSION_KEY = "SessionKey";

        String OPEN_COURSE_ID = "OpenCourseId";

        String NOTICE_ID = "NoticeId";

        String DATA = "Data";

        String TITLE = "Title";

        String CONTENT = "Content";
    }
}
