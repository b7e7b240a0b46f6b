/*
 * Builds the endpoint URLs for the UFS service by appending a fixed path to the base from
 * AppBuildConfig.URL_UFS. Each getter reads that base on every call, so the result follows
 * whatever the configuration holds at that moment. Nothing is cached or encoded, and callers add
 * any query string or body themselves.
 */
package utils.main.connection.http.url;

import elearning.common.config.environment.AppBuildConfig;

public class UFSUrlHelper {
    public static String getBaseUrl() {
        // Every path below starts with "/", so a base ending in a slash would yield a double slash
        // in each URL.
        return AppBuildConfig.URL_UFS;
    }

    public static String getStudentInfoUrl() {
        // Despite the name, this returns the /User/Login endpoint.
        return getBaseUrl() + "/User/Login";
    }

    //学习记录
    public static String getUploadRecordUrl() {
        return getBaseUrl() + "/User/UploadRecord";
    }

    public static String getdownloadRecordUrl() {
        return getBaseUrl() + "/User/DownloadRecord";
    }

    //讨论
    public static String getdownloadCategoryListUrl() {
        return getBaseUrl() + "/Social/GetCategoryList";
    }

    public static String getdownloadForumUrl() {
        return getBaseUrl() + "/Social/GetTopicList";
    }

    public static String getdownloadTopicUrl() {
        return getBaseUrl() + "/Social/GetTopicDetail";
    }

    //发布讨论
    public static String getUploadTopicUrl() {
        return getBaseUrl() + "/Social/CreateTopic";
    }

    //发布回复
    public static String getUploadReplyUrl() {
        return getBaseUrl() + "/Social/ReplyTopic";
    }

    //点赞
    public static String getVoteUrl() {
        return getBaseUrl() + "/Social/UpDown";
    }

    // **********咨询**********// 新闻列表
    public static String getNewsListUrl() {
        return getBaseUrl() + "/News/GetList";
    }

    // 新闻详情
    public static String getNewsDetail() {
        return getBaseUrl() + "/News/GetDetail";
    }

    // 新闻查询
    public static String getNewsSearchUrl() {
        return getBaseUrl() + "/News/Search";
    }
    //课程评价
    //获取问题列表
    public static String getCourseEstimateUrl() {
        return getBaseUrl() + "/Course/GetCourseEstimate";
    }
    //提交课程评价
    public static String getCommitCourseEstimate() {
        return getBaseUrl() + "/Course/CommitCourseEstimate";
    }
    //优学院
    //获取课件列表
    public static String getDownloadMaterialsUrl() {
        return getBaseUrl() + "/Study/DownloadMaterials";
    }

    //获取课程通知列表
    public static String getCourseNoticeListUrl() {
        return getBaseUrl() + "/Course/CourseNoticeList";
    }

    //获取通知课程详情
    public static String getCourseNoticeDetailUrl() {
        return getBaseUrl() + "/Course/CourseNoticeDetail";
    }

    public static String getCourseActionListUrl() {
        // Uses the Course controller's GetCategoryList path, unlike getdownloadCategoryListUrl,
        // which uses the Social one.
        return getBaseUrl() + "/Course/GetCategoryList";
    }

    public static String getCookieUrl() {
        return getBaseUrl() + "/User/GetCookie";
    }

    /**
     * 平时成绩通知
     */
    public static String getUsualScoreNoticeUrl() {
        return getBaseUrl() + "/Course/UsualScoreNotice";
    }

    // 获取课程问答列表
    public static String getCourseQAListUrl() {
        return getBaseUrl() + "/Course/CourseQAList";
    }


    public static String getAnswersUrl() {
        return getBaseUrl() + "/Course/CourseQADetail";
    }
    //---------- 上传日志接口 ----------

    // 上传错误日志信息
    public static String getTrackCrashLogUrl(){
        // Unlike the rest of this class, it is built on the URL_QSXT_COMMON base instead of
        // URL_UFS.
        return AppBuildConfig.URL_QSXT_COMMON + "/UserBehavior/TrackCrashLog";
    }

}
