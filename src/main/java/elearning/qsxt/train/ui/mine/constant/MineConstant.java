/*
 * Holds the string keys shared by the personal-center code: bundle and form field names sent with
 * feedback and paging requests, JSON field names read back from feedback responses, and keys for
 * notification flags and the playback and download settings off WiFi.
 */
package elearning.qsxt.train.ui.mine.constant;

import elearning.qsxt.train.ui.course.common.CourseConstant;

/**
 * 个人中心常量类.
 */

public interface MineConstant {
    interface CreateFeedbackConstant {
        String CONTACT = "contact";
        String CONTENT = "content";
        String PHOTO_PATH = "photoPath";
        String USER_ID = "userId";
        String ADD_INFO = "addInfo";
        String DATA = "data";
        String HR = "hr";
    }

    interface GetFeedbackRecordConstant {
        /**
         * Request keys extend the course module's base request parameters, so both sets are
         * reachable through this one interface.
         */
        interface RequestParam extends CourseConstant.BaseReqParam {
            String PAGE_SIZE = "pageSize";
            String PAGE_INDEX = "pageIndex";
            String USER_ID = "userId";
        }

        /**
         * Names of the fields read from each feedback record and from the data wrapper around the
         * record array.
         */
        interface RespParam {
            String ID = "id";
            String CREATE_TIME = "createTime";
            String CONTENT = "content";
            String DATA = "data";
            String FEED_BACK_REPLY = "feedbackReply";
            String FEED_BACK_INFOS = "feedbackInfos";
        }
    }

    interface GetLineMessageConstant {
        interface RequestParam extends CourseConstant.BaseReqParam {
            String PAGE_SIZE = "pageSize";
            String PAGE_INDEX = "pageIndex";
        }

        interface RespParam {
        }
    }

    String IS_FROM_NOTIFICATION = "isFromNotification";
    String NEW_LINE_COUNT = "new_line_count";

    /**
     * 仅在非WiFi环境下 是否开启视频播放功能.
     */
    String CAN_PLAY_VEDIO_WITHOUT_WIFI = "can_play_vedio_without_wifi";

    /**
     * 仅在非WiFi环境下 是否开启视频下载功能.
     */
    String CAN_DOWNLOAD_WITHOUT_WIFI = "can_download_without_wifi";
}
