/*
 * Loads the homework list for the current course and user, and builds one Homework per entry in
 * the response's Data array. A failed request defers to the base class's response string. A parse
 * failure returns null rather than a partial list.
 */
package elearning.base.course.homework.xncj.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.xncj.constant.UrlHelper;
import elearning.base.course.homework.xncj.model.Homework;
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

public class HomeworkManager extends BaseHomeworkManager {

    public HomeworkManager(Context context, String courseId) {
        super(context, courseId, null);
    }

    @Override
    protected String getResponseString(Bundle data) {
        List<BasicNameValuePair> pairList = new ArrayList<>();
        // Uses the app-wide current course id, not the courseId passed to the constructor.
        pairList.add(new BasicNameValuePair("CourseCode", App.getCurCourseId()));
        pairList.add(new BasicNameValuePair("UserId", App.getUser().getId()));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getExamListUrl(), new UFSParams(UFSParams.ParamType.FORM_S, pairList));
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(data);
    }

    @Override
    protected List<BaseHomework> parse(String responseString) {
        List<BaseHomework> Homeworks = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(responseString).getJSONArray("Data");
            JSONObject json;
            for (int i = 0; i < array.length(); i++) {
                json = array.getJSONObject(i);
                Homework Homework = new Homework();
                Homework.id = ParserJSONUtil.getString("TestId", json);
                Homework.title = ParserJSONUtil.getString("Title", json);
                // TotalScore is the full mark that HomeworkCacheManager multiplies by the earned
                // fraction when submitting.
                Homework.totalScore = ParserJSONUtil.getInt("TotalScore", json);
                // The previous score is kept only as display text with the 分 unit appended, e.g.
                // 85.5 becomes "85.5分".
                Homework.tokenScore = ParserJSONUtil.getDouble("Score", json) + "分";
                Homeworks.add(Homework);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // One malformed entry discards the whole list, so callers must handle null.
            Homeworks = null;
        }
        return Homeworks;
    }


}
