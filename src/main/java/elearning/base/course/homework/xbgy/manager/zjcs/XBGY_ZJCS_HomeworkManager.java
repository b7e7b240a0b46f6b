/*
 * Loads the homework list for a course. getResponseString posts the course id and the logged-in
 * student's number to the exam-list URL. parse turns each element of the response's "data" array
 * into an XBGY_Homework carrying id, title, scores, status, times and the time limit.
 */
package elearning.base.course.homework.xbgy.manager.zjcs;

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

// 作业加载器
public class XBGY_ZJCS_HomeworkManager extends BaseHomeworkManager {

    // 构造
    public XBGY_ZJCS_HomeworkManager(Context context, String courseId) {
        super(context, courseId);
    }

    // 获取返回数据
    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> pairArrayList = new ArrayList<BasicNameValuePair>();
        pairArrayList.add(new BasicNameValuePair("CourseId", courseId));
        pairArrayList.add(new BasicNameValuePair("StudentName", App.getUser().getStudyNumber()));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                XBGYHomeworkUrlHelper.getExamListUrl(),
                new UFSParams(UFSParams.ParamType.JSON, pairArrayList));
        // The body is returned whatever the response status, so a failed request is caught by
        // parse rather than here.
        return responseInfo.responseString;
    }

    // 解析数据
    @Override
    protected List<BaseHomework> parse(String responseString) {
        List<BaseHomework> exams = new ArrayList<BaseHomework>();
        try {
            // A body without a "data" array throws here and the method returns null.
            JSONArray array = new JSONObject(responseString).getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                XBGY_Homework item = new XBGY_Homework();
                item.id = ParserJSONUtil.getString("quizId", object);
                item.title = ParserJSONUtil.getString("quizTitle", object);
                // totalScore is read as an int while studentScore is kept as a string.
                item.totalScore = ParserJSONUtil.getInt("totalScore", object);
                item.tokenScore = ParserJSONUtil.getString("studentScore", object);
                item.status = ParserJSONUtil.getInt("status", object);
                item.submitTime = ParserJSONUtil.getLong("updatedTime", object);
                // The server's totalTime fills restrictedTime.
                item.restrictedTime = ParserJSONUtil.getInt("totalTime", object);
                exams.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null means the response could not be parsed, and no partial list is returned. An
            // empty list means the server sent an empty array.
            exams = null;
        }
        return exams;
    }
}
