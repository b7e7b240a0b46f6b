/*
 * Loads the questions of one homework by posting the session key, homework id and course id, then
 * parses the "Data" array of the reply into a content object with WHDX_QuestioParser.
 */
package elearning.base.course.homework.whdx.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.whdx.manager.parser.WHDX_QuestioParser;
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

public class WHDX_HomeworkContentManager extends BaseHomeworkContentManager {

	public WHDX_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("SessionKey", App.getUser().getCollegeSessionKey()));
		params.add(new BasicNameValuePair("TaskBatch", homeworkId));
		params.add(new BasicNameValuePair("CourseId", courseId));
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				WHDX_HomeworkUrlHelper.getExamDetailUrl(),
				new UFSParams(UFSParams.ParamType.JSON, params));
		// A response that is not OK becomes null rather than the error body.
		return responseInfo.isResponseOK() ? responseInfo.responseString : null;
	}

	@Override
	protected BaseHomeworkContent parse(String responseString) {
		BaseHomeworkContent content = new BaseHomeworkContent();
		// The id is set before parsing, but any parse failure, such as a missing "Data" array,
		// discards the whole object and returns null.
		content.id = homeworkId;
		try {
			JSONObject root = new JSONObject(responseString);
			JSONArray jsonArray = root.getJSONArray("Data");

			WHDX_QuestioParser questioParser = new WHDX_QuestioParser();
			content.questions = questioParser.parseQuestions(jsonArray);
		} catch (Exception e) {
			content = null;
		}
		return content;
	}

}
