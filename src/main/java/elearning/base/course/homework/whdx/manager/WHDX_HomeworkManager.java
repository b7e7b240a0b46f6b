/*
 * Fetches the homework list for a course by posting the course id and session key, and turns each
 * entry of the reply's "Data" array into a WHDX_Homework. Times arrive as server date strings and
 * are converted to milliseconds; question and completion counts are stored as strings through
 * setData.
 */
package elearning.base.course.homework.whdx.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.whdx.model.WHDX_Homework;
import elearning.base.course.homework.whdx.url.WHDX_HomeworkUrlHelper;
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

public class WHDX_HomeworkManager extends BaseHomeworkManager {

	public WHDX_HomeworkManager(Context context, String courseId) {
		super(context, courseId);
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("CourseId", courseId));
		params.add(new BasicNameValuePair("SessionKey", App.getUser().getCollegeSessionKey()));

		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				WHDX_HomeworkUrlHelper.getExamListUrl(),
				new UFSParams(UFSParams.ParamType.JSON, params));

		// Returns the response body whatever the response status; a body that is not valid JSON
		// then makes parse return null.
		return responseInfo.responseString;
	}

	@Override
	protected List<BaseHomework> parse(String responseString) {
		List<BaseHomework> homeworks = new ArrayList<BaseHomework>();
		try {
			JSONObject jsonObject = new JSONObject(responseString);

			JSONArray dataJsonArray = jsonObject.getJSONArray("Data");
			for (int i = 0; i < dataJsonArray.length(); i++) {
				JSONObject homeworkJsonObject = dataJsonArray.getJSONObject(i);

				WHDX_Homework homework = new WHDX_Homework();
				homework.id = ParserJSONUtil.getString("TaskBatch", homeworkJsonObject);
				// The title joins the course name and the TaskBatch id with no separator, so
				// "Math" and "12" give "Math12".
				homework.title = ParserJSONUtil.getString("CourseName", homeworkJsonObject)
						+ homework.id;
				homework.status = ParserJSONUtil.getInt("State", homeworkJsonObject);
				homework.setData("QuestionNum",
						ParserJSONUtil.getString("QuestionNum", homeworkJsonObject));
				homework.setData("CompleteNum",
						ParserJSONUtil.getString("CompleteNum", homeworkJsonObject));
				homework.tokenScore = ParserJSONUtil.getString("TakenScore", homeworkJsonObject);
				homework.submitTime = DateUtil.transServerData2Long(ParserJSONUtil.getString(
						"SubmitTime", homeworkJsonObject));
				// CreatedTime becomes startTime, which is what availability checks on the homework
				// compare against.
				homework.startTime = DateUtil.transServerData2Long(ParserJSONUtil.getString(
						"CreatedTime", homeworkJsonObject));
				homework.endTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("EndTime",
						homeworkJsonObject));
				homework.teacher = ParserJSONUtil.getString("TeacherName", homeworkJsonObject);

				homework.appraiseText = ParserJSONUtil.getString("AppraiseText", homeworkJsonObject);
				homework.appraiseTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("AppraiseTime", homeworkJsonObject));
						

				homeworks.add(homework);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failing entry discards the whole list, so callers get null rather than a partial
			// list.
			homeworks = null;
		}
		return homeworks;
	}

}
