/*
 * Builds the three WHDX study endpoints by appending fixed paths to a base URL.
 * AppBuildConfig.URL_WHDX is used when it is non-null; otherwise the built-in BASE_URL is used.
 */
package elearning.base.course.homework.whdx.url;

import elearning.common.config.environment.AppBuildConfig;

public class WHDX_HomeworkUrlHelper {
	private final static String BASE_URL = "http://203.0.113.26";
	
	public static String getBaseUrl() {
		// Checked on every call, so each URL follows the current config value.
		return AppBuildConfig.URL_WHDX != null ? AppBuildConfig.URL_WHDX : BASE_URL;
	}
	
	/**
	 * 课程任务列表
	 */
	public static String getExamListUrl(){
		return (getBaseUrl()+"/Study/GetCourseTaskList");
	}
	
	/**
	 * 课程任务详细信息
	 */
	public static String getExamDetailUrl(){
		return (getBaseUrl()+"/Study/GetCourseTaskDetail");
	}
	
	/**
	 * 作业答案提交
	 */
	public static String getUploadExamAnswersUrl(){
		return (getBaseUrl()+"/Study/SubmitCourseTask");
	}
}
