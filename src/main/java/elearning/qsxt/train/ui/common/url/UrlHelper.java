/*
 * Builds the server endpoint URLs the app calls by appending fixed paths to one of four host
 * strings taken from AppBuildConfig. User, login, authorization and school-list calls go to the
 * UFS host, feedback and image upload go to the common host, and most course data goes to the
 * train host. Notification and forum URLs instead pick the degree or train host on every call
 * through App.isDegree(), so they follow that flag at the moment each URL is built.
 */
package elearning.qsxt.train.ui.common.url;

import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;

public class UrlHelper {

    /**
     * The four hosts are read from AppBuildConfig once, when this class is initialized, and every
     * URL below is built from these copies.
     */
    private static final String UFS_HOST = AppBuildConfig.URL_UFS;
    private static final String COMMON_HOST = AppBuildConfig.URL_QSXT_COMMON;
    private static final String TRAIN_HOST = AppBuildConfig.URL_QSXT_TRAIN;
    private static final String DEGREE_HOST = AppBuildConfig.URL_QSXT_DEGREE;

    /**
     * 获取与我相关的url
     * 
     * @return
     */
    public static String getNotificationUrl() {
        // The host is chosen per call: with App.isDegree() true the result is DEGREE_HOST followed
        // by /Notification/getUserNotification, otherwise the same path on TRAIN_HOST.
        return new StringBuilder()
                .append(App.isDegree() ? DEGREE_HOST : TRAIN_HOST)
                .append("/Notification/getUserNotification").toString();
    }

    /**
     * Uses the same host choice as getNotificationUrl and differs only in the final path segment.
     */
    public static String getNotificationPollingUrl() {
        return new StringBuilder()
                .append(App.isDegree() ? DEGREE_HOST : TRAIN_HOST)
                .append("/Notification/pollingUserNotification").toString();
    }

    /**
     * 获取授权信息Url
     * 
     * @return
     */
    public static String getAuthorizeUrl() {
        return UFS_HOST + "/User/Authorize";
    }

    /**
     * 添加授权信息Url
     * 
     * @return
     */
    public static String getAddAuthorizeInfoUrl() {
        return UFS_HOST + "/User/AddAuthorize";
    }

    /**
     * 登录Url
     * 
     * @return
     */
    public static String getLoginUrl() {
        return UFS_HOST + "/User/Login";
    }

    /**
     * 获取资料列表的url
     * 
     * @return
     */
    public static String GetMaterailList() {
        return TRAIN_HOST + "/Resource/GetMaterialList";
    }

    /**
     * 获取课程表列表
     * 
     * @return
     */
    public static String GetTeachScheduleList() {
        return TRAIN_HOST + "/Class/GetTeachScheduleList";
    }

    /**
     * 获取视频列表的url
     * 
     * @return
     */
    public static String GetVideoList() {
        return TRAIN_HOST + "/Resource/GetVideoList";
    }

    /**
     *  获取学校列表
     * @return
     */
    public static String getSchoolListUrl() {
        return UFS_HOST + "/User/GetSchoolList";
    }

    /**
     *  获取学生信息
     * @return
     */
    public static String getStudentInfoUrl() {
        return TRAIN_HOST + "/User/GetStudentInfo";
    }

    /**
     * 获取课程列表
     * 
     * @return
     */
    public static String getClassListUrl() {
        return TRAIN_HOST + "/Class/GetClassList";
    }

    /**
     * 获取试题列表url
     * 
     * @return
     */
    public static String getExerciseListUrl()
    {
        return TRAIN_HOST + "/Exercise/GetList";
    }

    /**
     * 获取试题内容url
     * 
     * @return
     */
    public static String getExerciseContentUrl()
    {
        return TRAIN_HOST + "/Exercise/GetContent";
    }

    /**
     * 获取上传答案url
     * 
     * @return
     */
    public static String getExerciseUploadAnswerUrl()
    {
        return TRAIN_HOST + "/Exercise/UploadAnswer";
    }

    /**
     * 获取反馈列表
     * 
     * @return
     */
    public static String getFeedbacklListUrl() {
        return COMMON_HOST + "/Feedback/MyFeedbackList";
    }

    /**
     * 创建反馈
     * 
     * @return
     */
    public static String createFeedbackUrl() {
        return COMMON_HOST + "/Feedback/CreateFeedback";
    }

    /**
     * Forum endpoints share one base from getMyHost, so a new forum action needs only its path
     * suffix.
     */
    public final static class Forum {

        private static String getMyHost() {
            // Degree builds use a /CourseDiscussion base on the degree host, while train builds
            // use /Forum on the train host; for example, getPostUrl yields DEGREE_HOST +
            // /CourseDiscussion/Post or TRAIN_HOST + /Forum/Post.
            return	App.isDegree() ? DEGREE_HOST + "/CourseDiscussion" :
                    TRAIN_HOST + "/Forum";
        }

        public static String getMyPostUrl() {
            return getMyHost() + "/MyPost";
        }

        public static String getTopicListUrl() {
            return getMyHost() + "/GetTopicList";
        }

        public static String getTopicDetailUrl() {
            return getMyHost() + "/GetTopicDetail";
        }

        public static String getPostUrl() {
            return getMyHost() + "/Post";
        }

        public static String getReplyUrl() {
            return getMyHost() + "/Reply";
        }

        public static String getCommentUrl() {
            return getMyHost() + "/Comment";
        }

        public static String getCommentsUrl() {
            return getMyHost() + "/GetComments";
        }

        public static String getLikeUrl() {
            return getMyHost() + "/Like";
        }
        
        /**
         * Unlike the other forum URLs, this ignores getMyHost and always targets the common host,
         * whatever App.isDegree() returns.
         */
        public static String getUploadImageUrl(){
            return COMMON_HOST +"/Image/UploadImage";
        }
    }

}
