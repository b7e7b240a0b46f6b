/*
 * Requests one page of a class's exercises and parses the reply into Exercise objects.
 * getResponseString posts student, school, class, schedule, page index and page size as JSON and
 * passes on the body only for an OK response. parse skips an empty body and turns a JSONException
 * into a null list. Each element of the reply's top-level "data" array is mapped to an Exercise by
 * a JsonArrayParser.
 */
package elearning.qsxt.train.ui.course.exercise.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.parser.JsonArrayParser;
import elearning.qsxt.train.ui.common.url.UrlHelper;
import elearning.qsxt.train.ui.course.exercise.model.Exercise;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得习题列表
 */
public class GetExerciseListManager extends AbstractManager<List<Exercise>> {

    public GetExerciseListManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle data) {
        // 参数配置
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        addParam(data, params, "studentId");
        addParam(data, params, "schoolId");
        addParam(data, params, "classId");
        addParam(data, params, "teachScheduleId");
        addParam(data, params, "pageIndex");
        // These keys match the bundle ExerciseListActivity builds; each value is copied under the
        // same name.
        addParam(data, params, "pageSize");

        // 发起网络请求
        ReqParams reqParams = new ReqParams(UFSParams.ParamType.JSON, params);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getExerciseListUrl(), reqParams);

        // A non-OK response gives null, which parse then turns into a null list.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected List<Exercise> parse(String responseString) {
        List<Exercise> exerciseList = null;
        // A null or empty body is not parsed and leaves the result null.
        if (!TextUtils.isEmpty(responseString)) {
            try {
                exerciseList = parseData(responseString);
            } catch (JSONException e) {
                // Only JSONException is caught here.
                Log.e("CourselistManager", "parse", e);
            }
        }
        return exerciseList;
    }

    private List<Exercise> parseData(String responseString) throws JSONException {
        JsonArrayParser<Exercise> parser = new JsonArrayParser<Exercise>() {
            @Override
            protected Exercise parseItem(JSONObject obj) throws JSONException {
                Exercise exercise = new Exercise();
                // Every field uses a get* call, so a missing or mistyped key throws JSONException
                // out of parseItem.
                exercise.setExerciseId(obj.getString("exerciseId"));
                exercise.setExerciseName(obj.getString("exerciseName"));
                exercise.setTotalScore(obj.getDouble("totalScore"));
                exercise.setPassScore(obj.getDouble("passScore"));
                // The reply's "takenScore" value is stored through setTokenScore.
                exercise.setTokenScore(obj.getDouble("takenScore"));
                exercise.setSubmitTime(obj.getLong("submitTime"));
                exercise.setTotalMinutes(obj.getInt("totalMinutes"));
                exercise.setStatus(obj.getInt("status"));
                return exercise;
            }
        };

        JSONObject objData = new JSONObject(responseString);
        // "data" must be an array here, unlike the object the content reply uses.
        JSONArray arr = objData.getJSONArray("data");
        List<Exercise> returnList = parser.parse(arr);
        return returnList;
    }
}
