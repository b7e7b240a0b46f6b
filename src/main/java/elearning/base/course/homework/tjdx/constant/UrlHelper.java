/*
 * Builds the exercise list, detail, answer-save and exam sign-up endpoint URLs by appending fixed
 * paths to AppBuildConfig.URL_UFS on each call.
 */
package elearning.base.course.homework.tjdx.constant;

import elearning.common.config.environment.AppBuildConfig;

public class UrlHelper {
	public static String getExerciseListUrl(){
		return AppBuildConfig.URL_UFS + "/Exercise/GetExerciseList";
	}
	
	public static String getExerciseDetailUrl(){
		return AppBuildConfig.URL_UFS + "/Exercise/ExerciseDetail";
	}
	
	public static String getSaveExerciseAnswersUrl(){
		return AppBuildConfig.URL_UFS + "/Exercise/SaveExerciseAnswers";
	}
	
	public static String getExamSignUpUrl(){
		return AppBuildConfig.URL_UFS + "/Study/ExamSignUp";
	}
}
