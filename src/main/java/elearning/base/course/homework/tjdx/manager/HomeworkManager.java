/*
 * Loads a course's exercise list and maps each Data element to a Homework holding its id, name,
 * total score and the student's score.
 */
package elearning.base.course.homework.tjdx.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.tjdx.constant.UrlHelper;
import elearning.base.course.homework.tjdx.model.Homework;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeworkManager extends BaseHomeworkManager{
	public HomeworkManager(Context context, String courseId) {
		super(context, courseId,null);
	}

	@Override
	protected String getResponseString(Bundle options) {
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		param.add(new BasicNameValuePair("SessionKey", App.user.getUFSSesstionKey()));
		param.add(new BasicNameValuePair("CourseId", courseId));
		ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getExerciseListUrl(),new UFSParams(UFSParams.ParamType.JSON,param));
		// A failed request falls back to the base class's response string instead of the error
		// body.
		return info.isResponseOK() ? info.responseString : super.getResponseString(options);
	}
	
	@Override
	protected List<BaseHomework> parse(String responseString) {
		// Homework order follows the Data array.
		List<BaseHomework> results = new ArrayList<BaseHomework>();
		try{

		// Any malformed element makes the whole result null rather than a partial list.
		JSONArray array = new JSONObject(responseString).getJSONArray("Data");
		for(int i = 0;i < array.length();i++){
			JSONObject jsonObject = array.getJSONObject(i);
			Homework result = new Homework();
			// Only four fields are read per element; other Homework fields keep their defaults.
			result.id = ParserJSONUtil.getString("ExerciseId", jsonObject);
			result.title =  ParserJSONUtil.getString("ExerciseName",jsonObject);
			result.totalScore = ParserJSONUtil.getDouble("TotalScore",jsonObject);
			// The score is stored as text built from a double, so 85 becomes "85.0".
			result.tokenScore = "" + ParserJSONUtil.getDouble("DStudentScore",jsonObject);
			results.add(result);
		}

		}catch (Exception e) {
			e.printStackTrace();
			results = null;
		}
		return results;
		
	}
}
