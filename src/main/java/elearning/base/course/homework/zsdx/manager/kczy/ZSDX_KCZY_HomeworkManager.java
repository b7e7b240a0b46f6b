/*
 * Parses the course homework list response for the variant passed as 1 to the shared homework
 * manager. parse reads the Data array and builds one homework item per entry, or returns null if
 * any step throws.
 */
package elearning.base.course.homework.zsdx.manager.kczy;

import android.content.Context;

import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.zsdx.manager.base.ZSDX_HomeworkManager;
import elearning.base.course.homework.zsdx.model.ZSDX_KCZY_Homework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

public class ZSDX_KCZY_HomeworkManager extends ZSDX_HomeworkManager {
    public ZSDX_KCZY_HomeworkManager(Context context, String courseId) {
        super(context, courseId, 1);
    }

    @Override
    protected List<BaseHomework> parse(String responseString) {
        List<BaseHomework> results = null;
        try {
            results = new ArrayList<BaseHomework>();
            JSONObject responseObject = new JSONObject(responseString);
            JSONArray jsonArray = responseObject.getJSONArray("Data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ZSDX_KCZY_Homework item = new ZSDX_KCZY_Homework();
                item.exerciseId = ParserJSONUtil.getString("ExerciseId", jsonObject);
                item.title = ParserJSONUtil.getString("ExerciseName", jsonObject);
                item.illustration = ParserJSONUtil.getString("Illustration", jsonObject);
                // The entry's Url, not its ExerciseId, becomes the item id; ExerciseId is kept in
                // its own field.
                item.id = ParserJSONUtil.getString("Url", jsonObject);
                // Item type 1 matches the variant value passed to the superclass constructor.
                item.type = 1;
                results.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing Data array or malformed JSON, discards the items
            // already parsed and returns null instead of a partial list, so callers must check for
            // null.
            results = null;
        }

        return results;
    }
}
