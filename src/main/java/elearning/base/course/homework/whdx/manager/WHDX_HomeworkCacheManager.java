/*
 * Keeps each answer as a JSON string under its question id, holding "Sequence" and "Answer",
 * restores answers into loaded questions, and uploads them all in one JSON post. save writes
 * entries, getCache reads them back, and upload gathers them and clears the cache after the server
 * accepts them.
 */
package elearning.base.course.homework.whdx.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.whdx.url.WHDX_HomeworkUrlHelper;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class WHDX_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public WHDX_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	public BaseHomeworkContent getCache(BaseHomeworkContent homeworkContent) {
		try {
			// An empty cached string means no answer was saved; any exception ends the loop
			// quietly, leaving later questions without their restored answers.
			for (int i = 0; i < homeworkContent.questions.length; i++) {
				BaseQuestion question = homeworkContent.questions[i];
				String cacheString = get(question.id);
				if (!cacheString.equals(""))
					question.studentAnswer = new JSONObject(cacheString).getString("Answer");
			}
		} catch (Exception e) {
		}
		return homeworkContent;
	}

	@Override
	public void save(BaseQuestion question) {
		// The object is null only when building the JSON fails, and then any earlier cached answer
		// for the question is deleted.
		JSONObject obj = initStudentAnswerJsonObject(question);
		if (obj != null)
			save(question.id, obj.toString());
		else {
			delete(question.id);
		}
		
	}

	@Override
	public boolean upload(BaseHomework homework) {
		boolean success = false;
		JSONObject uploadJson = initUploadJsonObject(homework);
		if (uploadJson != null) {
			ResponseInfo responseInfo = CSInteraction.getInstance().post(WHDX_HomeworkUrlHelper.getUploadExamAnswersUrl(),
					new UFSParams(UFSParams.ParamType.JSON_UTF8, uploadJson.toString()));
			// The cache is cleared only on an OK response, so a failed upload keeps the answers
			// for a later attempt.
			if (responseInfo.isResponseOK()) {
				clear();
				success = true;
			}
		}
		return success;
	}

	private JSONObject initUploadJsonObject(BaseHomework mHomework) {
		// Returns null when the user is logged out, which makes upload return false without
		// posting.
		if (App.isLogout())
			return null;
		JSONObject json = new JSONObject();
		try {
			json.put("TaskBatch", mHomework.id);
			json.put("SessionKey", App.getUser().getCollegeSessionKey());
			json.put("CourseId", courseId);

			JSONArray jsonArray = new JSONArray();
			// Only questions with a cached answer are sent, so unanswered questions are left out
			// of StudentAnswers.
			List<JSONObject> answers = initQuestionJsonArray(mHomework.content.questions);
			for (JSONObject temp : answers) {
				jsonArray.put(temp);
			}
			json.put("StudentAnswers", jsonArray);
		} catch (Exception e) {
			json = null;
		}
		return json;

	}

	private List<JSONObject> initQuestionJsonArray(BaseQuestion[] questions) {
		List<JSONObject> objs = new ArrayList<JSONObject>();
		try {
			for (int i = 0; i < questions.length; i++) {

				BaseQuestion q = questions[i];
				String cahceraString = get(q.id);
				JSONObject obj = null;
				// Cached strings are parsed back to objects; an exception stops the loop and
				// returns the answers collected so far.
				if (!cahceraString.equals(""))
					obj = new JSONObject(cahceraString);

				if (obj != null)
					objs.add(obj);
			}
		} catch (Exception e) {
		}
		return objs;
	}

	private JSONObject initStudentAnswerJsonObject(BaseQuestion question) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("Sequence", question.id);
			obj.put("Answer", question.studentAnswer);
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}
}
