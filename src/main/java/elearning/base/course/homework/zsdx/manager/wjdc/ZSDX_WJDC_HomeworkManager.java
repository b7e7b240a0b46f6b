/*
 * Turns the exercise-list JSON response into ZSDX_WJDC_Homework items under type code 3, which the
 * base ZSDX_HomeworkManager receives through its constructor. Each entry of the "Data" array
 * becomes one homework, with its fields copied straight across.
 */
package elearning.base.course.homework.zsdx.manager.wjdc;

import android.content.Context;

import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.zsdx.manager.base.ZSDX_HomeworkManager;
import elearning.base.course.homework.zsdx.model.ZSDX_WJDC_Homework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

/**
 * 试题数据解析类
 */
public class ZSDX_WJDC_HomeworkManager extends ZSDX_HomeworkManager {

	public ZSDX_WJDC_HomeworkManager(Context context, String courseId) {
		super(context, courseId, 3);
	}

	@Override
	protected List<BaseHomework> parse(String _jsonData) {
		// Starts empty, so a "Data" array with no entries yields an empty list rather than null.
		List<BaseHomework> result = new ArrayList<BaseHomework>();
		try {
			JSONArray array = new JSONObject(_jsonData).getJSONArray("Data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ZSDX_WJDC_Homework homework = new ZSDX_WJDC_Homework();
				homework.exerciseId = ParserJSONUtil.getString("ExerciseId", obj);
				homework.title = ParserJSONUtil.getString("ExerciseName", obj);
				homework.illustration = ParserJSONUtil.getString("Illustration", obj);
				// The homework's id is filled from the "Url" field, not from "ExerciseId".
				homework.id = ParserJSONUtil.getString("Url", obj);
				// Set explicitly so every item matches the code given to the base class in the
				// constructor.
				homework.type = 3;
				result.add(homework);
			}
		} catch (Exception e) {
			// Any failure, such as unparsable JSON, a missing "Data" key or a bad entry, discards
			// the items already parsed, so callers get null instead of a partial list.
			result = null;
			e.printStackTrace();
		}
		return result;
	}
}
