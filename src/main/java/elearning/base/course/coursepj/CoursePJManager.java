/*
 * Uploads a lesson rating and keeps a local copy of it in UserReqCache. Each copy is stored under
 * a name built from a fixed prefix, the current course id and the node id; for example, course C1
 * and node N2 give tjdxCoursePJC1N2.
 */
package elearning.base.course.coursepj;

import android.content.Context;

import elearning.common.App;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.cache.UserReqCache;

public class CoursePJManager {

	public ResponseInfo submit(CoursePJ coursePJ) {
		ResponseInfo responseInfo = null;
		// Returns null, and sends no request, when App reports the user as logged out.
		if (App.isLogout())
			return responseInfo;

		String json = coursePJ.generalUploadJsonString();
		responseInfo = CSInteraction.getInstance().post(
				UFSUrlHelper.getCommitCourseEstimate(),
				new UFSParams(UFSParams.ParamType.JSON, json));

		return responseInfo;
	}

	public static void save(Context context, CoursePJ coursePJ,
			String courseTimeId) {
		String spName = getSpName(courseTimeId);
		UserReqCache.put(spName, "id", coursePJ.getId());
		UserReqCache.putInt(spName, "score", coursePJ.getScore());
		UserReqCache.put(spName, "comments", coursePJ.getComments());

	}

	public CoursePJ get(Context context, String courseTimeId) {
		CoursePJ coursePJ = new CoursePJ();
		String spName = getSpName(courseTimeId);
		coursePJ.setId(UserReqCache.get(spName, "id"));
		coursePJ.setScore(UserReqCache.getInt(spName, "score"));
		coursePJ.setComments(UserReqCache.get(spName, "comments"));

		// A missing id means nothing was saved for this node, so returning null tells the caller
		// to start a fresh rating.
		if (coursePJ.getId() == null) {
			coursePJ = null;
		}
		return coursePJ;
	}

	private static String getSpName(String nodeId) {
		return "tjdxCoursePJ" + App.getCurCourseId() + nodeId;
	}
}
