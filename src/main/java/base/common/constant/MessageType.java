/*
 * Int message codes grouped by feature, each group offset from its own BASE so the groups stay
 * apart, e.g. NETWORK_CHANGED is 0x1000 + 1 = 0x1001.
 */
package base.common.constant;

public interface MessageType {

    interface NetWorkMsg {
        int BASE = 0x1000;

        /**
         * 网络变化
         */
        int NETWORK_CHANGED = BASE + 1;
    }

    interface HelpFeedbackMsg {
        int BASE = 0x2000;

        int GET_HELP_CENTER_LIST = BASE + 1;

        int GET_KFUSER = BASE + 2;

        int GET_CLOUD_USER_SUCCESS = BASE + 3;

        int GET_CLOUD_USER_FAILED = BASE + 4;

    }

    interface CoursePageId {
        int COURSE_STUDY_ANALYSIS = 100;
    }
}
