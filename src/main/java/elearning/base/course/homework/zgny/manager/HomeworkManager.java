/*
 * Fetches and parses a course's exercise list for this homework variant. getResponseString posts
 * the user's session key and the course id as JSON to the exercise-list URL and returns the body
 * when the response is OK; otherwise it defers to the base class's getResponseString. parse then
 * turns that text into Homework items, which report themselves unavailable.
 */
package elearning.base.course.homework.zgny.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.zgny.constant.UrlHelper;
import elearning.base.course.homework.zgny.model.Homework;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

public class HomeworkManager extends BaseHomeworkManager {

	public HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}

	@Override
	protected String getResponseString(Bundle extraData) {
		List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
		parameters.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
		parameters.add(new BasicNameValuePair("CourseId", courseId));

		ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getExamList(), new UFSParams(UFSParams.ParamType.JSON, parameters));
		// Only a response that reports OK is returned as is; any other outcome uses whatever the
		// base class supplies.
		return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(extraData);
	}

	@Override
	protected List<BaseHomework> parse(String response) {
		List<BaseHomework> homeworks = new ArrayList<BaseHomework>();
		try {
			JSONObject json = new JSONObject(response);
			// Expects the shape {"Data": {"ExerciseList": [...]}}; a missing key throws and lands
			// in the catch below.
			JSONArray array = json.getJSONObject("Data").getJSONArray("ExerciseList");

			for (int i = 0; i < array.length(); i++) {
				JSONObject temp = array.getJSONObject(i);

				BaseHomework homework = new Homework();
				homework.id = ParserJSONUtil.getString("ExerciseId", temp);//作业ID
				homework.title = ParserJSONUtil.getString("ExerciseName", temp);//作业名
				// Start and end times arrive as server date strings and are converted to long
				// values by DateUtil.
				homework.startTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("StartTime", temp));
				homework.endTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("EndTime", temp));
				// The score is stored as display text, for example 85 becomes "85分".
				homework.tokenScore = ParserJSONUtil.getInt("StudentScore", temp) + "分";
				;//得分
				homeworks.add(homework);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure returns null, not an empty list, so callers must handle null apart
			// from "no exercises".
			homeworks = null;
		}
		return homeworks;
	}
}
