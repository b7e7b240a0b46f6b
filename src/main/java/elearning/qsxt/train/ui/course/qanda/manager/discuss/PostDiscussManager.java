/*
 * Builds the JSON body for posting a course discussion topic. It reuses the inherited pair-to-JSON
 * step for the text fields and adds the attached image paths as a JSON array.
 */
package elearning.qsxt.train.ui.course.qanda.manager.discuss;

import android.content.Context;
import android.os.Bundle;

import utils.main.util.ListUtil;
import elearning.qsxt.train.ui.course.qanda.manager.PostTopicManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDiscussManager extends PostTopicManager {
    public PostDiscussManager(Context context) {
        super(context);
    }

    @Override
    protected JSONObject getJsonObjectFromBundle( Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "courseId");
        addParam(bundle, params, "title");
        addParam(bundle, params, "content");
        JSONObject obj = getJsonObj(params);
        // The "imgPaths" key is written even when the bundle holds no list or an empty one; in
        // that case its value is an empty JSON array.
        ArrayList<String> imgPaths = bundle.getStringArrayList("imgPaths");
        JSONArray jsonArray = new JSONArray();
        if(!ListUtil.isEmpty(imgPaths)){
            for (String imgPath : imgPaths) {
                jsonArray.put(imgPath);
            }
        }
            try {
                obj.put("imgPaths", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return obj;
    }
}
