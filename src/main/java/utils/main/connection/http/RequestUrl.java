/*
 * Builds endpoint URLs by appending fixed service paths to one of three base hosts: BASE_QS_URL
 * from the build configuration, the HOST_ZGDD constant, and LINE_BASE from LineMessageManager.
 * Every method is static and builds its string on each call; only the sid parameter and the survey
 * host read runtime state. The chosen base matters downstream, because ResponseInfo.hasError
 * applies the default error check to URLs containing BASE_QS_URL and sends URLs with no recognised
 * base to the configurable ErrorJudgement.
 */
package utils.main.connection.http;

import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;
import elearning.common.entity.LineMessageManager;

public class RequestUrl {

    public final static String HOST_ZGDD = "http://qsservice.example";

    /**
     * Copied once when the class is initialised, so later changes to AppBuildConfig.URL_UFS are
     * not seen here.
     */
    public static final String BASE_QS_URL = AppBuildConfig.URL_UFS;


    /**
     * Not final, so it can be reassigned; every line-service URL reads its current value.
     */
    public static String LINE_BASE = LineMessageManager.LINE_HOST;

    //判断是否是最新版本
    public static String getNewVersionUpdateRequestUrl() {
        // Built on BASE_QS_URL, so responses from this endpoint are checked with
        // ResponseError.hasErrorDefault.
        return BASE_QS_URL + "/UpdaterService/GetVersionInfo";
    }

    //设备激活
    public static String getDeviceActivateUrl() {
        return BASE_QS_URL + "/Device/Activate";
    }

    public static String getSelectedCoursesUrl() {
        return BASE_QS_URL + "/CDS/GetSelectedCourses";
    }

    /**
     * Returns an empty string when the user is logged out; otherwise returns sid= followed by the
     * user's college session key.
     */
    private static String getSidOnlyParam() {
        return App.isLogout() ? "" : "sid=" + App.getUser()
                .getCollegeSessionKey();
    }


    /**
     * For example, courseId "42" while logged out ends in "?courseId=42&", because the sid part is
     * then empty.
     */
    public static String getCourseUpdateRequestUrl(String courseId) {
        return "http://api.download-center.example/downloadCenter/DownloadCenter_courseInfoList.action" + "?courseId=" + courseId
                + "&" + getSidOnlyParam();
    }

    //该学期所有学习课程
    public static String getWorkAllCourseRequestUrl() {
        return HOST_ZGDD + "/Student/GetCourseList";
    }

    //课程成绩
    public static String getWorkResultRequestUrl() {
        return HOST_ZGDD + "/Student/GetScoreList";
    }

    //考试安排
    public static String getWorkExamRequestUrl() {
        return HOST_ZGDD + "/Student/GetExamPlan";
    }

    //论文安排
    public static String getWorkPaperPlanUrl() {
        return HOST_ZGDD + "/Student/GetPaperSchedue";
    }

    public static String getWorkPaperInstructionUrl() {
        return HOST_ZGDD + "/Student/GetPaperInstructionList";
    }

    //论文信息
    public static String getWorkPaperInfoUrl() {
        return HOST_ZGDD + "/Student/GetPaperInfoList";
    }

    //论文题目
    public static String getWorkPaperTopicUrl() {
        return HOST_ZGDD + "/Student/GetPaperTopicList";
    }


    public static String getStudyStatusUploadRequestUrl() {
        return HOST_ZGDD + "/Student/CreateStudyRecord";
    }

    public static String getStudyRecordListUrl() {
        return HOST_ZGDD + "/Student/GetStudyRecordList";
    }

    public static String getHomeWorkScoreListUrl() {
        return HOST_ZGDD + "/Student/GetHomeWorkScoreList";
    }

    //获取论坛版块列表
    public static String getAllBBS() {
        return HOST_ZGDD + "/Forum/GetForumBoardList";
    }

    //获取帖子列表
    public static String getDetailBBSList() {
        return HOST_ZGDD + "/Forum/GetForumTopicList";
    }

    //获取具体回帖
    public static String getDetailBBSListItem() {
        return HOST_ZGDD + "/Forum/GetForumTopicContentList";
    }

    //发表回帖
    public static String NotePostAnswer() {
        return HOST_ZGDD + "/Forum/CreateForumTopic";
    }


    /**
     * Returns the same path as getAdmisionCDRequestUrl.
     */
    public static String getWorkExamArrangeRequestUrl() {
        return HOST_ZGDD + "/Exam/GetExamPassport";
    }


    //准考证
    public static String getAdmisionCDRequestUrl() {
        return HOST_ZGDD + "/Exam/GetExamPassport";
    }

    //无需考试结果
    public static String getWorkFinalNotExamResultRequestUrl() {
        return HOST_ZGDD + "/Score/GetNoExamScore";
    }

    //学习计划
    public static String getStudyPlanRequestUrl() {
        return HOST_ZGDD + "/Course/GetTeachingPlan";
    }

    //学习计划课程详情
    public static String getStudyPlanInfoListRequestUrl() {
        return HOST_ZGDD + "/Major/GetTeachingPlanCourseList";
    }

    public static String getSurveyContentUrl() {
        // Falls back to a fixed host when AppBuildConfig.URL_WHDX is null, and this is checked on
        // every call.
        return (AppBuildConfig.URL_WHDX != null ? AppBuildConfig.URL_WHDX : "http://203.0.113.26") + "/User/GetSurveysContent";
    }

    public static String getCommitSurveysUrl() {
        return (AppBuildConfig.URL_WHDX != null ? AppBuildConfig.URL_WHDX : "http://203.0.113.26") + "/User/CommitSurveys";
    }

    // 获取所有类别（专业）的教学计划
    public static String getAllCollageCoursesUrl() {
        return BASE_QS_URL + "/CDS/TestGetAllMajorTeachPlanCourses";
    }

    public static String getNewsDetail() {
        return LINE_BASE + "/lineService/getNewsDetail";
    }

    public static String getInformationList() {
        return LINE_BASE + "/lineService/getNewsList";
    }
}
