/*
 * Submits a course evaluation to the server and keeps a local copy of it for each course. Both
 * submit methods return early when App reports a logout, and both post the JSON from
 * generalUploadJsonString. submit hands back the raw response, while submitCourseEstimate reduces
 * it to a boolean. save and get use the same three UserReqCache fields under the tag from
 * getSpName.
 */
package base.feature.course.courseevaluation;

import android.content.Context;

import elearning.common.App;

import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.cache.UserReqCache;

public class CourseEvaluationManager {

	/**
	 * 提交课程评价
	 * 
	 * @param CourseEvaluation
	 * @return
	 */
	public ResponseInfo submit(CourseEvaluation CourseEvaluation) {
		ResponseInfo result = null;
		// Returns null when logged out, so callers must handle a null response.
		if (App.isLogout())
			return result;
		String params = CourseEvaluation.generalUploadJsonString();

		result = CSInteraction.getInstance().post(UFSUrlHelper.getCommitCourseEstimate(), new UFSParams(UFSParams.ParamType.JSON, params));
		return result;
	}

	/**
	 * 提交课程评价
	 * 
	 * @param CourseEvaluation
	 * @return
	 */
	public static boolean submitCourseEstimate(CourseEvaluation CourseEvaluation) {
		boolean success = false;
		if (App.isLogout())
			return success;
		String params = CourseEvaluation.generalUploadJsonString();

		ResponseInfo response = CSInteraction.getInstance().post(UFSUrlHelper.getCommitCourseEstimate(),
				new UFSParams(UFSParams.ParamType.JSON, params));

		// True only when the response is OK and its body holds a boolean "Data" that is true.
		if (response.isResponseOK()) {
			success = parse(response.responseString);
		}
		return success;
	}

	private static boolean parse(String json) {
		boolean result = false;
		// 解析json对象
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing or non-boolean "Data", or unparsable JSON, is caught and yields false.
			result = jsonObject.getBoolean("Data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 保存用户对当前课程填写的评价
	 * 
	 * @param context
	 * @param CourseEvaluation
	 * @param courseId
	 */
	public static void save(Context context, CourseEvaluation CourseEvaluation, String courseId) {
		String tag = getSpName(courseId);

		UserReqCache.put(tag, "id", CourseEvaluation.getId());
		UserReqCache.putInt(tag, "score", CourseEvaluation.getScore());
		UserReqCache.put(tag, "comments", CourseEvaluation.getComments());
	}

	/**
	 * 获取用户对当前课程填写的评价
	 * 
	 * @param context
	 * @param courseId
	 * @return
	 */
	public CourseEvaluation get(Context context, String courseId) {
		CourseEvaluation CourseEvaluation = new CourseEvaluation();
		String tag = getSpName(courseId);
		CourseEvaluation.setId(UserReqCache.get(tag, "id"));
		CourseEvaluation.setScore(UserReqCache.getInt(tag, "score"));
		CourseEvaluation.setComments(UserReqCache.get(tag, "comments"));

		// An absent id means nothing is saved for this course, so null is returned even if a score
		// or comments were found.
		if (CourseEvaluation.getId() == null) {
			return null;
		}

		return CourseEvaluation;
	}

	private static String getSpName(String courseId) {
		// The tag combines App's current course id with the given one, so the same courseId under
		// a different current course maps to a separate entry.
		return "tjdxCoursePJ" + "_" + App.getCurCourseId() + "_" + courseId;
	}

}
