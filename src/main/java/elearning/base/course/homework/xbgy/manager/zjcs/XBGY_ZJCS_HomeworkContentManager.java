/*
 * Loads one homework's detail. getResponseString posts the student number, quiz id and course id
 * as JSON to the exam-detail URL and returns the body only for an OK response. parse reads the
 * "data" object into a BaseHomeworkContent and hands its "questionInfos" array to
 * XBGY_QuestionParser.
 */
package elearning.base.course.homework.xbgy.manager.zjcs;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.xbgy.url.XBGYHomeworkUrlHelper;
import elearning.common.App;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

// 作业内容加载器
public class XBGY_ZJCS_HomeworkContentManager extends BaseHomeworkContentManager {


    // 构造
    public XBGY_ZJCS_HomeworkContentManager(Context context, String courseId, String
            homeworkId) {
        super(context, courseId, homeworkId);
    }

    // 获取返回数据
    @Override
    protected String getResponseString(Bundle bundle) {
        ArrayList<BasicNameValuePair> pairArrayList = new ArrayList<BasicNameValuePair>();
        pairArrayList.add(new BasicNameValuePair("StudentName", App.getUser().getStudyNumber()));
        pairArrayList.add(new BasicNameValuePair("QuizId", homeworkId));
        pairArrayList.add(new BasicNameValuePair("CourseId", courseId));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                XBGYHomeworkUrlHelper.getExamDetailUrl(),
                new UFSParams(UFSParams.ParamType.JSON, pairArrayList));
        // Null signals a failed request instead of passing an error body on to parse.
        return responseInfo.isResponseOK()?responseInfo.responseString:null;
    }

    // 解析数据
    @Override
    protected BaseHomeworkContent parse(String responseString) {
        BaseHomeworkContent examContent = new BaseHomeworkContent();
        try {
            // Any parse failure, including a missing "data" object or a bad question, makes the
            // result null.
            JSONObject jsonObject = new JSONObject(responseString);
            JSONObject data = jsonObject.getJSONObject("data");
            examContent.id = ParserJSONUtil.getString("quizId", data);
            examContent.title = ParserJSONUtil.getString("quizTitle", data);
            // The server's updatedTime becomes submitTime.
            examContent.submitTime = ParserJSONUtil.getLong("updatedTime", data);
            // Without questionInfos, questions stays unset and the content is still returned.
            if (data.has("questionInfos") && !data.isNull("questionInfos"))
                examContent.questions = new XBGY_QuestionParser().parseQuestions(data.getJSONArray("questionInfos"));
        } catch (Exception e) {
            e.printStackTrace();
            examContent = null;
        }
        return examContent;
    }

}
