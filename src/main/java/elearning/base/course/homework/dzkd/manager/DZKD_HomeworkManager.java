/*
 * Fetches the list of homeworks for a course and turns each entry of the response's data array
 * into a homework item. Entries whose lessonStatus is locked are left out. An empty data array
 * gives an empty list, while any parse error returns null instead of a partial list.
 */
package elearning.base.course.homework.dzkd.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.dzkd.model.DZKD_Homework;
import elearning.base.course.homework.dzkd.url.DZKD_HomeworkUrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.util.parse.ParserJSONUtil;

public class DZKD_HomeworkManager extends BaseHomeworkManager {

	public DZKD_HomeworkManager(Context context, String courseId) {
		super(context, courseId);
	}

	@Override
	protected String getResponseString(Bundle savedInstanceState) {
		ResponseInfo responseInfo = CSInteraction.getInstance().get(DZKD_HomeworkUrlHelper.getHomeworkInfosRequestUrl(courseId), null);
		if (responseInfo.isResponseOK()) {
			return responseInfo.responseString;
		}
		return super.getResponseString(savedInstanceState);
	}

	@Override
	protected List<BaseHomework> parse(String responseString) {
		List<BaseHomework> homeworkList = new ArrayList<>();
		try {
			JSONObject object = new JSONObject(responseString);
			JSONArray jsonArray = object.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				DZKD_Homework homework = new DZKD_Homework();
				// Locked entries are skipped, so list positions do not match positions in the data
				// array.
				if (!ParserJSONUtil.getString("lessonStatus", jsonObject).equals("locked")) {
					homework.id = ParserJSONUtil.getString("examId", jsonObject);
					homework.title = ParserJSONUtil.getString("examName", jsonObject);
					// Minutes are converted to milliseconds, for example 45 minutes becomes 45 ×
					// 60 × 1000 = 2,700,000.
					homework.restrictedTime = ParserJSONUtil.getInt("minutes", jsonObject) * 60 * 1000;
					homework.tokenScore = ParserJSONUtil.getString("finalScore", jsonObject);
					homeworkList.add(homework);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Null, unlike an empty list, marks unparsable input, so entries parsed before the
			// error are discarded.
			homeworkList = null;
		}
		return homeworkList;
	}
}
