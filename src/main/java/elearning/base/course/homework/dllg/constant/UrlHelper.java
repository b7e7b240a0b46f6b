/*
 * Builds the exercise list, exercise detail and answer submission endpoints by appending fixed
 * paths to one base address.
 */
package elearning.base.course.homework.dllg.constant;

public class UrlHelper {
	
	public static String getBaseUrl() {
		return "http://www.elearning-school.example:8031";
	}
	
	public static String getExamListUrl() {
		return getBaseUrl() + "/Course/GetCourseOnlineExerciseList";
	}

	public static String getExamDetailUrl() {
		return getBaseUrl() + "/Course/GetCourseOnlineExerciseDetail";
	}

	public static String getUploadExamAnswersUrl() {
		return getBaseUrl() + "/Course/SubmitCourseOnlineExercise";
	}
}
