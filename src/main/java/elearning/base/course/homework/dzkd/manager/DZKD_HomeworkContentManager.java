/*
 * Loads one homework's questions with a GET to its content URL and falls back to the base class's
 * response when the request fails. parse reads the response's data array through the question
 * parser and returns null for unparsable JSON or an empty question list. Callers therefore see
 * null rather than an empty homework.
 */
package elearning.base.course.homework.dzkd.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.dzkd.manager.parser.DZKD_QuestionParser;
import elearning.base.course.homework.dzkd.model.DZKD_HomeworkContent;
import elearning.base.course.homework.dzkd.url.DZKD_HomeworkUrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;

public class DZKD_HomeworkContentManager extends BaseHomeworkContentManager {

	public DZKD_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	protected String getResponseString(Bundle savedInstanceState) {
		ResponseInfo responseInfo = CSInteraction.getInstance().get(DZKD_HomeworkUrlHelper.getHomeworkContentRequestUrl(homeworkId), null);
		// On a failed request the base implementation supplies the string, so parse may receive
		// content from another source.
		if (responseInfo.isResponseOK()) {
			return responseInfo.responseString;
		}
		return super.getResponseString(savedInstanceState);
	}

	@Override
	protected BaseHomeworkContent parse(String responseString) {
		DZKD_HomeworkContent content = new DZKD_HomeworkContent();
		try {
			JSONObject object = new JSONObject(responseString);
			JSONArray jsonArray = object.getJSONArray("data");
			content.questions = new DZKD_QuestionParser().parse(jsonArray);
			// A non-empty array can still hold null slots for unsupported types; only a null or
			// zero-length result is rejected here.
			if (content.questions == null || content.questions.length == 0) {
				content = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}
}
