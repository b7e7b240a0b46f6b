/*
 * Fetches one exercise's detail by session key and exercise id and parses it into homework content
 * with its questions. Parsing reads the Data object for id and title and hands the question groups
 * to QuestionParser.
 */
package elearning.base.course.homework.dllg.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.dllg.constant.UrlHelper;
import elearning.base.course.homework.dllg.manager.parse.QuestionParser;
import elearning.common.App;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

public class HomeworkContentManager extends BaseHomeworkContentManager{

	public HomeworkContentManager(Context context, String courseId,
			String homeworkId) {
		super(context, courseId, homeworkId);
	}

    @Override
    protected String getResponseString(Bundle bundle) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getCollegeSessionKey()));
        params.add(new BasicNameValuePair("ExerciseId", homeworkId));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getExamDetailUrl(), new UFSParams(UFSParams.ParamType.JSON, params));
        // A non-OK response falls back to the base class result.
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(bundle);
    }

    @Override
	protected BaseHomeworkContent parse(String jsonString) {
		BaseHomeworkContent result = new BaseHomeworkContent();
		
		try {
			// Any exception, including a missing Data object, turns the whole result into null, so
			// callers must handle null.
			JSONObject assignment = new JSONObject(jsonString)
					.getJSONObject("Data");
			result.id = ParserJSONUtil.getString("OnlineExerciseId",
					assignment);
			result.title = ParserJSONUtil.getString("ExerciseName",
					assignment);
			// Questions are parsed only when the group list is present and non-null; otherwise
			// questions keeps whatever BaseHomeworkContent initialises it to.
			if (assignment.has("QuestionGroupList")
					&& !assignment.isNull("QuestionGroupList")) {
				JSONArray questionsObject = assignment
						.getJSONArray("QuestionGroupList");
				
				QuestionParser questionParser = new QuestionParser();
				result.questions = questionParser.parseQuestionGroups(questionsObject);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}
}
