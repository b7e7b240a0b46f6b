/*
 * Builds the request URLs for the exercise list and click-count upload by appending fixed paths to
 * the build-configured base address.
 */
package elearning.base.course.homework.zgny.constant;

import elearning.common.config.environment.AppBuildConfig;

public abstract class UrlHelper {
	public static String getBaseUrl() {
		return AppBuildConfig.URL_UFS;
	}

	// 作业、考试
	public static String getExamList() {
		return getBaseUrl() + "/Exercise/GetExerciseList";
	}
	
	//上传访问次数量
	public static String getUploadInsertTimesUrl() {
		return getBaseUrl()+"/Course/AddClickTimes";
	}
}
