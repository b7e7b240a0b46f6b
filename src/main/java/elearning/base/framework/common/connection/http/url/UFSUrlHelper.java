/*
 * Builds the UFS endpoint addresses by appending a fixed path to the UFS base address. One
 * crash-log address sits on a separate common base instead.
 */
package elearning.base.framework.common.connection.http.url;

import elearning.base.common.config.environment.AppBuildConfig;

public class UFSUrlHelper {

    /**
     * Read on every call, so each method reflects AppBuildConfig.URL_UFS at call time. The paths
     * begin with '/', so a base without a trailing slash gives, for example, <base>/User/Login.
     */
    public static String getBaseUrl(){
        return AppBuildConfig.URL_UFS;
    }

    public static String getStudentInfoUrl() {
        return getBaseUrl()+"/User/Login";
    }

    //上传学习记录
    public static String getUploadRecordUrl() {
        return getBaseUrl()+"/User/UploadRecord";
    }

    //下载学生学习记录
    public static String getdownloadRecordUrl() {
        return getBaseUrl()+"/User/DownloadRecord";
    }

    /**
     * Category list under Social. The course-activity address further down uses the same action
     * name under Course.
     */
    public static String getdownloadCategoryListUrl() {
        return getBaseUrl()+"/Social/GetCategoryList";
    }

    //下载帖子列表
    public static String getdownloadForumUrl() {
        return getBaseUrl()+"/Social/GetTopicList";
    }

    //下载回帖详情
    public static String getdownloadTopicUrl() {
        return getBaseUrl()+"/Social/GetTopicDetail";
    }

    //上传新帖
    public static String getUploadTopicUrl() {
        return getBaseUrl()+"/Social/CreateTopic";
    }

    //上传回复
    public static String getUploadReplyUrl() {
        return getBaseUrl()+"/Social/ReplyTopic";
    }

    //赞踩
    public static String getVoteUrl() {
        return getBaseUrl()+"/Social/UpDown";
    }

    //获取新闻列表
    public static String getNewsListUrl() {
        return getBaseUrl()+"/News/GetList";
    }

    //获取新闻详情
    public static String getNewsDetail() {
        return getBaseUrl()+"/News/GetDetail";
    }

    //获取新闻搜索
    public static String getNewsSearchUrl() {
        return getBaseUrl()+"/News/Search";
    }

    //自主选课评价
    public static String getCourseEstimateUrl() {
        return getBaseUrl()+"/Course/GetCourseEstimate";
    }

    //自主选课评价提交
    public static String getCommitCourseEstimate() {
        return getBaseUrl()+"/Course/CommitCourseEstimate";
    }

    //下载课程资料
    public static String getDownloadMaterialsUrl() {
        return getBaseUrl()+"/Study/DownloadMaterials";
    }

    //获取课程公告list
    public static String getCourseNoticeListUrl() {
        return getBaseUrl()+"/Course/CourseNoticeList";
    }

    //获取课程公告详情
    public static String getCourseNoticeDetailUrl() {
        return getBaseUrl()+"/Course/CourseNoticeDetail";
    }

    //获取课程活动
    public static String getCourseActionListUrl() {
        // Points to /Course/GetCategoryList, the category action under Course.
        return getBaseUrl()+"/Course/GetCategoryList";
    }

    //获取ufs cookie
    public static String getCookieUrl() {
        return getBaseUrl()+"/User/GetCookie";
    }

    //获取平时成绩url
    public static String getUsualScoreNoticeUrl() {
        return getBaseUrl()+"/Course/UsualScoreNotice";
    }

    //获取课程答疑url
    public static String getCourseQAListUrl() {
        return getBaseUrl()+"/Course/CourseQAList";
    }


    //获取课程答案
    public static String getAnswersUrl() {
        return getBaseUrl()+"/Course/CourseQADetail";
    }


    /**
     * The only address here not built on getBaseUrl; it uses AppBuildConfig.URL_QSXT_COMMON.
     */
    public static String getTrackCrashLogUrl() {
        return AppBuildConfig.URL_QSXT_COMMON +"/UserBehavior/TrackCrashLog";
    }
}
