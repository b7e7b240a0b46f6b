/*
 * Builds the three exercise service endpoints for listing exercises, fetching an exercise's
 * questions and saving answers. Each endpoint appends a fixed path to one base address.
 */
package elearning.base.course.homework.zsdx.url;

import elearning.common.config.environment.AppBuildConfig;

/**
 * 习题集的接口地址辅助类。
 */
public class ZSDXHomeworkUrlHelper {

	/**
	 * Set from AppBuildConfig.URL_UFS when the class initializes, and shared by every endpoint
	 * below.
	 */
	public static final String BASE_UFSURL = AppBuildConfig.URL_UFS;

	/**
	 * 返回获取试题列表的接口地址。
	 */
	public static String getExamListUrl() {
		return BASE_UFSURL + "/Exercise/GetExerciseList";
	}

	/**
	 * 获取试题题目的接口地址。
	 */
	public static String getExamDetailUrl() {
		return BASE_UFSURL + "/Exercise/ExerciseDetail";
	}

	/**
	 * 返回上传考题答案结果的接口地址。
	 */
	public static String getUploadExamAnswersUrl() {
		return BASE_UFSURL + "/Exercise/SaveExerciseAnswers";
	}
}
