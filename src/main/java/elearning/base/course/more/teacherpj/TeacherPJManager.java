/*
 * Posts a teacher evaluation for the current course and keeps the submitted values in UserReqCache
 * under a per-course name, so get can tell whether the current course has already been evaluated.
 */
package elearning.base.course.more.teacherpj;

import android.content.Context;

import elearning.base.course.common.CourseUrl;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.cache.UserReqCache;

public class TeacherPJManager {
	/**
	 * Returns null when logged out, otherwise the post response; the course id comes from App, not
	 * from teacherPJ.courseId.
	 */
	public ResponseInfo submit(TeacherPJ teacherPJ) {
		ResponseInfo responseInfo = null;
		if (App.isLogout()) {
			return responseInfo;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
		params.add(new BasicNameValuePair("CourseId", App.getCurCourseId()));
		params.add(new BasicNameValuePair("Score", teacherPJ.score + ""));
		params.add(new BasicNameValuePair("Comments", teacherPJ.comments));
		CSInteraction csInteraction = CSInteraction.getInstance();
		String url = CourseUrl.TEACHER_EVALUATION;
		return csInteraction.post(url, new UFSParams(UFSParams.ParamType.JSON, params));
	}

	public static void save(Context context, TeacherPJ teacherPJ) {
		String sessionName = getSpName();
		// The course id is stored so that get has a non-null marker to test.
		UserReqCache.put(sessionName, "courseId", App.getCurCourseId());
		UserReqCache.putInt(sessionName, "score", teacherPJ.score);
		UserReqCache.put(sessionName, "comments", teacherPJ.comments);
	}

	public TeacherPJ get(Context context) {
		TeacherPJ teacherPJ = new TeacherPJ();
		String spName = getSpName();
		teacherPJ.courseId = UserReqCache.get(spName, "courseId");
		teacherPJ.score = UserReqCache.getInt(spName, "score");
		teacherPJ.comments = UserReqCache.get(spName, "comments");
		// A missing courseId means nothing was saved for this course, so the caller gets null.
		if (teacherPJ.courseId != null) {
			return teacherPJ;
		} else {
			return null;
		}
	}

	private static String getSpName() {
		// For course id 42 the cache name is TeacherPJ42.
		return "TeacherPJ" + App.getCurCourseId();
	}
}
