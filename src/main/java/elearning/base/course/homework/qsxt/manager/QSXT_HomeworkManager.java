/*
 * Loads one page of a course's exercise list and maps each entry to a QSXT_Homework.
 * getResponseString posts the session key, course id and paging values to the exercise list URL.
 * On a non-OK response it returns whatever the base class's getResponseString returns. parse reads
 * the "Data" array, taking each item's id, name, total score, student score and submit time.
 */
package elearning.base.course.homework.qsxt.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.qsxt.model.QSXT_Homework;
import elearning.base.course.homework.qsxt.url.QSXT_HomeworkUrlHelper;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

public class QSXT_HomeworkManager extends BaseHomeworkManager {

    public QSXT_HomeworkManager(Context context, String courseId) {
        super(context, courseId);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        list.add(new BasicNameValuePair("CourseId", courseId));
        // Bundle.getInt yields 0 when "PageIndex" is missing, so a bundle without it requests
        // index 0.
        list.add(new BasicNameValuePair("PageIndex", bundle.getInt("PageIndex") + ""));
        // Pages are requested at a fixed size of 20 items.
        list.add(new BasicNameValuePair("PageSize", "20"));

        ResponseInfo ri = CSInteraction.getInstance().post(
                QSXT_HomeworkUrlHelper.getExerciseListUrl(),
                new UFSParams(UFSParams.ParamType.JSON, list));

        return ri.isResponseOK() ? ri.responseString : super.getResponseString(bundle);
    }

    /**
     * A failure on any item discards the whole list and returns null, never a partial list.
     */
    @Override
    protected List<BaseHomework> parse(String response) {
        List<BaseHomework> result = new ArrayList<BaseHomework>();
        try {
            JSONArray ja = new JSONObject(response).getJSONArray("Data");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                QSXT_Homework h = new QSXT_Homework();
                h.id = ParserJSONUtil.getString("ExerciseId", jo);
                h.title = ParserJSONUtil.getString("ExerciseName", jo);
                h.totalScore = ParserJSONUtil.getInt("TotalScore", jo);
                // The student score is stored as text, for example 85 becomes "85".
                h.tokenScore = ParserJSONUtil.getInt("StudentScore", jo) + "";
                h.submitTime = DateUtil.transServerData2Long(ParserJSONUtil
                        .getString("SubmitTime", jo));
                result.add(h);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
