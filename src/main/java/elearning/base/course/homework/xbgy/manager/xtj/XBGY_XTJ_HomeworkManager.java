/*
 * Fetches the homework list for a course from the XBGY XTJ service. getResponseString sends
 * CourseId and the session key as JSON to the exercise list URL. parse maps each entry of the
 * response's "Data" array to an XBGY_Homework with id and title, in the same order.
 */
package elearning.base.course.homework.xbgy.manager.xtj;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.xbgy.model.XBGY_Homework;
import elearning.base.course.homework.xbgy.url.XBGYHomeworkUrlHelper;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

/**
 * 作业管理
 *
 */
public class XBGY_XTJ_HomeworkManager extends BaseHomeworkManager {

    public XBGY_XTJ_HomeworkManager(Context context, String courseId) {
        super(context, courseId);
    }

    @Override
    protected String getResponseString(Bundle headers) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("CourseId", courseId));
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(XBGYHomeworkUrlHelper.getExerciseListUrl(), new UFSParams(
                UFSParams.ParamType.JSON, params));
        // Returns the body whatever the response status, so parse alone decides whether it is
        // usable.
        return responseInfo.responseString;
    }

    @Override
    protected List<BaseHomework> parse(String data) {
        List<BaseHomework> results = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(data).getJSONArray("Data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jData = array.getJSONObject(i);
                XBGY_Homework item = new XBGY_Homework();
                item.id = ParserJSONUtil.getString("ExerciseId", jData);
                item.title = ParserJSONUtil.getString("ExerciseName", jData);
                // Status is fixed at 1 for every item instead of being read from the entry.
                item.status = 1;
                results.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error discards every item already built and returns null rather than a
            // partial list; an empty "Data" array gives an empty list.
            results = null;
        }
        return results;
    }
}
