/*
 * Builds the endpoint URLs the app calls by appending fixed paths to a few bases: the UFS base
 * from AppBuildConfig, a fixed campus service host, and the line service host from
 * LineMessageManager. Some survey endpoints use full literal addresses instead. Most methods take
 * no arguments and return the same string every time; only the course update URL depends on its
 * input and on the logged-in user. ResponseInfo checks whether a request URL contains BASE_QS_URL
 * to choose its error check, so changing this base also changes how replies are judged.
 */
package elearning.base.framework.common.connection.http;

import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.entity.LineMessageManager;

public class RequestUrl {

	public static final String HOST_ZGDD = "http://campus-service.example";

	public static final String BASE_QS_URL = AppBuildConfig.URL_UFS;

	/**
	 * The host value is copied when this class initializes, so later changes to
	 * LineMessageManager.LINE_HOST are not seen unless this field is reassigned.
	 */
	public static String LINE_BASE = LineMessageManager.LINE_HOST;

	public static String getNewVersionUpdateRequestUrl() {
		return BASE_QS_URL + "/UpdaterService/GetVersionInfo";
	}

	public static String getDeviceActivateUrl() {
		return BASE_QS_URL + "/Device/Activate";
	}

	public static String getSelectedCoursesUrl() {
		return BASE_QS_URL + "/CDS/GetSelectedCourses";
	}

	/** 查课程检查更新 */
	public static String getCourseUpdateRequestUrl(String courseId) {
		// courseId is inserted as given, followed by an ampersand and the sid parameter. With no
		// user logged in, the sid part is empty and the URL ends with the ampersand.
		return "http://download-api.example/downloadCenter/DownloadCenter_courseInfoList.action?courseId=" + courseId + "&"
				+ getSidOnlyParam();
	}

	private static String getSidOnlyParam() {
		// Uses the college session key, not the UFS session key that the cookie request sends.
		return App.user == null ? "" : "sid=" + App.user.getCollegeSesstionKey();
	}

	/** 所有课程卡片 */
	public static String getWorkAllCourseRequestUrl() {
		return HOST_ZGDD + "/Student/GetCourseList";
	}

	/** 成绩卡片 */
	public static String getWorkResultRequestUrl() {
		return HOST_ZGDD + "/Student/GetScoreList";
	}

	/** 考试计划卡片 */
	public static String getWorkExamRequestUrl() {
		return HOST_ZGDD + "/Student/GetExamPlan";
	}

	public static String getWorkPaperPlanUrl() {
		return HOST_ZGDD + "/Student/GetPaperSchedue";
	}

	public static String getWorkPaperInstructionUrl() {
		return HOST_ZGDD + "/Student/GetPaperInstructionList";
	}

	public static String getWorkPaperInfoUrl() {
		return HOST_ZGDD + "/Student/GetPaperInfoList";
	}

	public static String getWorkPaperTopicUrl() {
		return HOST_ZGDD + "/Student/GetPaperTopicList";
	}

	/** 学习记录上传中心 */
	public static String getStudyStatusUploadRequestUrl() {
		return HOST_ZGDD + "/Student/CreateStudyRecord";
	}

	/** 上传后获得的学习记录 */
	public static String getStudyRecordListUrl() {
		return HOST_ZGDD + "/Student/GetStudyRecordList";
	}

	/** 获取作业、讨论的相关成绩 */
	public static String getHomeWorkScoreListUrl() {
		return HOST_ZGDD + "/Student/GetHomeWorkScoreList";
	}

	/** 论坛版块 */
	public static String getAllBBS() {
		return HOST_ZGDD + "/Forum/GetForumBoardList";
	}

	/** 论坛主题 */
	public static String getDetailBBSList() {
		return HOST_ZGDD + "/Forum/GetForumTopicList";
	}

	/** 论坛的回复 */
	public static String getDetailBBSListItem() {
		return HOST_ZGDD + "/Forum/GetForumTopicContentList";
	}

	public static String NotePostAnswer() {
		return HOST_ZGDD + "/Forum/CreateForumTopic";
	}

	/** 查考核 */
	public static String getWorkExamArrangeRequestUrl() {
		// Uses the same path as getAdmisionCDRequestUrl, so both methods return identical URLs.
		return HOST_ZGDD + "/Exam/GetExamPassport";
	}

	/** 准考证 */
	public static String getAdmisionCDRequestUrl() {
		return HOST_ZGDD + "/Exam/GetExamPassport";
	}

	/** 免考免修 */
	public static String getWorkFinalNotExamResultRequestUrl() {
		return HOST_ZGDD + "/Score/GetNoExamScore";
	}

	/** 请求学习计划 */
	public static String getStudyPlanRequestUrl() {
		return HOST_ZGDD + "/Course/GetTeachingPlan";
	}

	/** 请求学习课程-计划详情 */
	public static String getStudyPlanInfoListRequestUrl() {
		return HOST_ZGDD + "/Major/GetTeachingPlanCourseList";
	}

	/** 满意度调查内容查询地址 */
	public static String getSurveyContentUrl() {
		return "http://203.0.113.26/User/GetSurveysContent";
	}

	/** 满意度调查提交地址 */
	public static String getCommitSurveysUrl() {
		return "http://203.0.113.26/User/CommitSurveys";
	}

	public static String getAllCollageCoursesUrl() {
		return RequestUrl.BASE_QS_URL + "/CDS/TestGetAllMajorTeachPlanCourses";
	}

	public static String getNewsDetail() {
		// Line service endpoints use LINE_BASE as it was captured when this class initialized.
		return LINE_BASE + "/lineService/getNewsDetail";
	}

	public static String getInformationList() {
		return LINE_BASE + "/lineService/getNewsList";
	}
}
