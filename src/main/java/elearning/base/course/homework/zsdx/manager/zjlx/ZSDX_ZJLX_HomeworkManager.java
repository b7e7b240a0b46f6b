/*
 * Turns the exercise-list JSON response into ZSDX_ZJLX_Homework items under type code 2, which the
 * base ZSDX_HomeworkManager receives through its constructor. Unlike the WJDC parser, it merges
 * each item's description into its title.
 */
package elearning.base.course.homework.zsdx.manager.zjlx;

import android.content.Context;

import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.zsdx.manager.base.ZSDX_HomeworkManager;
import elearning.base.course.homework.zsdx.model.ZSDX_ZJLX_Homework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

/**
 * 试题数据解析类
 */
public class ZSDX_ZJLX_HomeworkManager extends ZSDX_HomeworkManager {

	public ZSDX_ZJLX_HomeworkManager(Context context, String courseId) {
		super(context, courseId, 2);
	}

	/**
	 * Returns an empty list for an empty "Data" array, and null when any exception occurs,
	 * discarding items already parsed.
	 */
	@Override
	protected List<BaseHomework> parse(String _jsonData) {
		List<BaseHomework> result = new ArrayList<BaseHomework>();
		try {
			JSONArray array = new JSONObject(_jsonData).getJSONArray("Data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ZSDX_ZJLX_Homework homework = new ZSDX_ZJLX_Homework();
				homework.exerciseId = ParserJSONUtil.getString("ExerciseId", obj);
				homework.title = ParserJSONUtil.getString("ExerciseName", obj);
				homework.illustration = ParserJSONUtil.getString("Illustration", obj);
				// Folds the description into the title, so "ExerciseName" "Unit 1" with
				// "Illustration" " drill" gives the title "Unit 1 drill".
				homework.title = homework.title + homework.illustration;
				// Cleared once merged, so ZSDX_HomeworkView.setAvailableTips does not show the
				// description a second time under the title.
				homework.illustration = null;
				homework.id = ParserJSONUtil.getString("Url", obj);
				homework.type = 2;
				result.add(homework);
			}
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}
}
