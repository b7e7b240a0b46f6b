/*
 * Holds the integer codes for messages and page ids, grouped by feature. Each group adds small
 * offsets to its own BASE: 4096, 8192, 12288 and 20480 for messages, and 100 and 200 for page ids.
 * Because the offsets stay below the gap between any two bases, codes from different groups never
 * collide. The codes are compile-time constants and can be used as switch case labels.
 */
package elearning.common;

public interface MessageType {
    public interface NetWorkMsg {
        int BASE = 8192;
        int NETWORK_CHANGED = BASE + 1;
    }

    public interface LoginMsg {
        int BASE = 4096;
        int LOGIN_SUCCESS = BASE + 1;
        int LOGIN_FAILED = BASE + 2;
        int GET_UPDATER_INFO = BASE + 3;
    }

    public interface CoursesMsg {
        int BASE = 12288;
        int GET_COURSE_LIST = BASE + 1;
        int GET_MESSAGE_LIST = BASE + 2;
        int GET_MESSAGE_MORE = BASE + 3;
        int GET_MESSAGE_DETAILE = BASE + 4;
        /**
         * The intro and progress offsets are swapped relative to their declaration order. Offsets
         * 1 through 17 are each used exactly once.
         */
        int GET_COURSE_INTRO = BASE + 6;
        int GET_COURSE_STUDY_PROGRESS = BASE + 5;
        int GET_COURSE_CONTENT = BASE + 7;
        int REFRESH_COURSE_PROGRESS = BASE + 8;
        int REFRESH_COURSE_CONTENT = BASE + 9;
        int RESULT_CODE_COURSE_CONTENT = BASE + 10;
        int GET_EBOOK_LIST = BASE + 11;
        int REFRESH_COURSE_LIST_FOR_TEACHER = BASE + 12;
        int GET_HOMEWORK_LIST_LAST = BASE + 13;
        int GET_HOMEWORK_LIST_MORE = BASE + 14;
        int GET_HOMEWORK_DETAIL_LAST = BASE + 15;
        int GO_MARK_HOMEWORK_SUCCESS = BASE + 16;
        int GO_MARK_HOMEWORK_FAILED = BASE + 17;
    }

    public interface MineMsg {
        int BASE = 20480;
        int GET_CACHE_SIZE = BASE + 1;
        int DELETE_CACHE_SUCCESS = BASE + 2;
    }

    public interface CourseDetailPageId {
        int BASE = 100;
        int MODULE_INTRODUCTION = BASE + 1;
        int MODULE_LEARNING = BASE + 2;
        int MODULE_DISCUSSING = BASE + 3;
        int MODULE_ANSWER_FOR_STUDENT = BASE + 4;
        int MODULE_HOMEWORK = BASE + 5;
        int MODULE_QINGSHU_EBOOK = BASE + 6;
        int MODULE_CORRECT_HOMEWORK = BASE + 7;
        int MODULE_COURSE_NOTICE = BASE + 8;
        int MODULE_ANSWER_FOR_TEACHER =BASE + 9;
    }

    public interface MinePageId {
        int BASE = 200;
        int MY_INFO = BASE + 1;
        int MY_PAY = BASE + 2;
        int MY_COURSE = BASE + 3;
        int MY_EXAM = BASE + 4;
        int SETTING = BASE + 5;
        int ABOUT = BASE + 6;
        /**
         * SPACE_LINE is 0 rather than a BASE offset, so it never equals any other MinePageId code.
         */
        int SPACE_LINE = 0;
    }
}
