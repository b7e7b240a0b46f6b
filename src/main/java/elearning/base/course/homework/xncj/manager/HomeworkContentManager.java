/*
 * Fetches one test paper by test id and course code. It turns the response's Data object into
 * content with an id, a title, a submit time and a flattened question list. A failed request falls
 * back to the base class's response string, and any parse error yields null instead of partial
 * content.
 */
package elearning.base.course.homework.xncj.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.xncj.constant.UrlHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

/**
 * 描述：Homework题目管理器
 */
public class HomeworkContentManager extends BaseHomeworkContentManager {

    public HomeworkContentManager(Context context, String courseId, String id) {
        super(context, courseId, id);
    }

    @Override
    protected String getResponseString(Bundle data) {
        ArrayList<BasicNameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("TestId", homeworkId));
        pairList.add(new BasicNameValuePair("CourseCode", courseId));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getExamDetailUrl(), new UFSParams(UFSParams.ParamType.FORM_S, pairList));
        // On a failed response the base implementation's string is passed on to parse instead.
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(data);
    }

    @Override
    protected BaseHomeworkContent parse(String responseString) {
        BaseHomeworkContent content = new BaseHomeworkContent();
        try {
            JSONObject json = new JSONObject(responseString).getJSONObject("Data");
            content.id = ParserJSONUtil.getString("TestId", json);
            content.title = ParserJSONUtil.getString("Name", json);
            content.submitTime = ParserJSONUtil.getLong("updatedTime", json);
            // A missing or null QuestionGroups leaves questions unset instead of failing the whole
            // parse.
            if (json.has("QuestionGroups") && !json.isNull("QuestionGroups")) {
                JSONArray questionGroups = json.getJSONArray("QuestionGroups");
                // QuestionParser flattens all groups into one array with a running display order.
                content.questions = new QuestionParser().parseQuestionGroups(questionGroups);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing Data object, discards the partly filled content.
            content = null;
        }
        return content;
    }


}
