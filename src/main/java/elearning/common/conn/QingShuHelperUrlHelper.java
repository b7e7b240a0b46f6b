/*
 * Builds endpoint URLs for the material, exam, error-question and feedback services by appending
 * fixed paths to AppBuildConfig.URL_QING_SHU_HELPER.
 */
package elearning.common.conn;

import elearning.common.config.environment.AppBuildConfig;

public class QingShuHelperUrlHelper {

	/**
	 * Every path below starts with a slash, so a base ending in a slash would produce a double
	 * slash.
	 */
	public static String getBaseUrl() {
		return AppBuildConfig.URL_QING_SHU_HELPER;
	}
	
	//清数相关
	public static String getMaterialListUrl() {
		return getBaseUrl()+"/Material/GetMaterialList";
	}
	
	public static String getExamListUrl() {
		return getBaseUrl()+"/Exam/GetExamList";
	}
	
	public static String getExamDetailUrl() {
		return getBaseUrl()+"/Exam/GetExamDetail";
	}
	
	public static String getExamAnswerUrl() {
		return getBaseUrl()+"/Exam/GetExamAnswer";
	}
	
	public static String getUploadExamAnswersUrl() {
		return getBaseUrl()+"/Exam/UploadUserExamAnswers";
	}
	
	/**
	 * The getter names say ErrorExam, but the paths point at the ErrorQuestion endpoints.
	 */
	public static String getErrorExamListUrl() {
		return getBaseUrl()+"/ErrorQuestion/GetErrorQuestionGroupList";
	}
	
	public static String getErrorExamDetailUrl() {
		return getBaseUrl()+"/ErrorQuestion/GetErrorQuestionGroupDetail";
	}
	
	public static String getUploadErrorExamAnswersUrl() {
		return getBaseUrl()+"/ErrorQuestion/UploadErrorQuestionAnswers";
	}

	public static String getUploadUserFeedbackUrl() {
		return getBaseUrl()+"/Feedback/UploadUserFeedback";
	}
	
}
