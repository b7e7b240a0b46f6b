/*
 * Loads a course's exercise list by session key and course id and maps each entry to a Homework
 * with times, scores and attempt counts. The response string comes from a post to the list
 * endpoint, and parse turns the Data.ExerciseList array into the result list.
 */
package elearning.base.course.homework.dllg.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.dllg.constant.UrlHelper;
import elearning.base.course.homework.dllg.model.Homework;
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

public class HomeworkManager extends BaseHomeworkManager{

	public HomeworkManager(Context context, String courseId) {
		// No homework id is passed, since this manager covers the whole course.
		super(context, courseId, null);
	}
	
    @Override
    protected String getResponseString(Bundle bundle) {

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getCollegeSessionKey()));
        params.add(new BasicNameValuePair("CourseId", this.courseId));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getExamListUrl(), new UFSParams(UFSParams.ParamType.JSON, params));
        // A non-OK response falls back to the base class result.
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(bundle);
    }
    
	@Override
	protected List<BaseHomework> parse(String jsonString) {
		List<BaseHomework> result = new ArrayList<BaseHomework>();			
		try {
			JSONObject data = new JSONObject(jsonString).getJSONObject("Data");
			JSONArray exercisesArray = data.getJSONArray("ExerciseList");
			for (int i = 0; i < exercisesArray.length(); i++) {
				JSONObject exerciseInfo = exercisesArray.getJSONObject(i);
				Homework hw = new Homework();
				hw.id = ParserJSONUtil.getString("ExerciseId", exerciseInfo);
				hw.title = ParserJSONUtil.getString("ExerciseName", exerciseInfo);
				// DateUtil converts the server time strings to long values, and AddTime is stored
				// as the submit time.
				hw.startTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("BeginTime", exerciseInfo));
				hw.endTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("EndTime", exerciseInfo));
				hw.totalScore = ParserJSONUtil.getInt("TotalScore", exerciseInfo);
				hw.submitTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("AddTime", exerciseInfo));
				hw.totalTimes = ParserJSONUtil.getInt("TotalTimes", exerciseInfo);
				hw.usedTimes = ParserJSONUtil.getInt("UsedTimes", exerciseInfo);
				// The best grade is kept as text with the score unit appended, e.g. MaxGrade 85
				// becomes "85分".
				hw.tokenScore = ParserJSONUtil.getInt("MaxGrade", exerciseInfo) + "分";

				result.add(hw);

			}
		}catch (Exception e){
			// A failure on any entry discards the entire list and returns null rather than a
			// partial list.
			e.printStackTrace();
			result = null;
		}

		return result;
	}

}
