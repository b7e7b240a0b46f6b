/*
 * Builds homework request URLs by joining strings: three share one exam base and end with the
 * current student id, while the exercise URL uses a separate configured base.
 */
package elearning.base.course.homework.dzkd.url;

import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;

public class DZKD_HomeworkUrlHelper {
	public static final String HOST = "http://campus.example";
	public static final String HOST_EXAM = HOST + "/exam";

	/**
	 * 课程的作业列表
	 */
	public static String getHomeworkInfosRequestUrl(String courseId) {
		// Arguments are joined without URL encoding, so ids must already be safe in a query
		// string; the student id is read from App on every call.
		return HOST_EXAM + "/lessonExams?courseId=" + courseId + "&studentId=" + App.getStudentId();
	}

	/**
	 * 作业的题目
	 */
	public static String getHomeworkContentRequestUrl(String homeworkId) {
		return HOST_EXAM + "/examItems?examId=" + homeworkId + "&studentId=" + App.getStudentId();
	}

	/**
	 * 保存成绩，type 1 为交卷
	 */
	public static String getSaveScoreRequestUrl(String homeworkId, int type) {
		// For homeworkId "42" and type 1 this gives /exam/saveScore?examId=42&type=1&studentId=
		// followed by the current id.
		return HOST_EXAM + "/saveScore?examId=" + homeworkId + "&type=" + type + "&studentId=" + App.getStudentId();
	}

	/**
	 * 保存练习记录
	 */
	public static String getSaveExerciseUrl() {
		return AppBuildConfig.URL_UFS + "/Exercise/SaveExercise";
	}
}
