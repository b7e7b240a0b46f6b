/*
 * Fetches one exercise's detail and turns it into a BaseHomeworkContent whose sequence, type and
 * questions come from the QuestionGroups array via QuestionParser.
 */
package elearning.base.course.homework.tjdx.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.tjdx.constant.UrlHelper;
import elearning.base.course.homework.tjdx.manager.parse.QuestionParser;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeworkContentManager extends BaseHomeworkContentManager{
	public HomeworkContentManager(Context context, String courseId,String homeworkId) {
		super(context, courseId, homeworkId);
		// Turns off the base class's cache flag for this content.
		needCache = false;
	}
	
	@Override
	protected String getResponseString(Bundle options) {
		// The session key, exercise ID and course ID go in a JSON body. The raw response string is
		// returned even when the request failed.
		ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		param.add(new BasicNameValuePair("SessionKey", App.user.getUFSSesstionKey()));
		param.add(new BasicNameValuePair("ExerciseId", homeworkId));
		param.add(new BasicNameValuePair("CourseId", courseId));
		ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getExerciseDetailUrl(),new UFSParams(UFSParams.ParamType.JSON,param));
		return info.responseString;
	}
	
	@Override
	protected BaseHomeworkContent parse(String responseString) {
		BaseHomeworkContent content = new BaseHomeworkContent();
		try{
			// A non-zero HR saves the server's Remark and nulls the string. The next JSONObject
			// construction then throws, and the catch returns null content.
			if(new JSONObject(responseString).getInt("HR") != 0){
				remark = new JSONObject(responseString).getString("Remark");
				responseString = null;
			}
			JSONObject result = new JSONObject(responseString).getJSONObject("Data");
			content.id = homeworkId;
			// The title is a fixed label, not read from the response.
			content.title = "题目";
			
			// A missing or null QuestionGroups leaves sequence, type and questions unset but still
			// returns content.
			if (result.has("QuestionGroups") && !result.isNull("QuestionGroups")) {
				JSONArray questionGroupsArray = result.getJSONArray("QuestionGroups");
				content.sequence = new QuestionParser().parseQuestionGroupsSequence(questionGroupsArray);
				content.type = new QuestionParser().parseQuestionGroupsType(questionGroupsArray);
				content.questions = new QuestionParser().parseQuestionGroups(questionGroupsArray, homeworkId);
			}
		}catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}
}
