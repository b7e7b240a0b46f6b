/*
 * Loads one homework's questions. getResponseString posts the session key and this homework id to
 * the exam detail URL. If the response is not OK, it falls back to the base class's source. parse
 * reads Data.QuestionGroupList and hands it to QuestionParser, which returns the questions in
 * display order.
 */
package elearning.base.course.homework.scdx.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.scdx.constant.UrlHelper;
import elearning.base.course.homework.scdx.manager.parser.QuestionParser;
import elearning.common.App;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

/**
 * @Description: 作业内容处理管理类。
 *               <p>
 *               getResponseString(Bundle params)重写子类完成具体逻辑，加载子类的地址，可从网络或者本地获取。<br>
 *               parse(String responseString)完成具体逻辑，根据服务器返回数据不同，进行相应的处理
 */
public class HomeworkContentManager extends BaseHomeworkContentManager {

    public HomeworkContentManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId);
    }

    @Override
    protected BaseHomeworkContent parse(String responseString) {
        BaseHomeworkContent content = new BaseHomeworkContent();

        try {
            JSONObject jsonDataObject = new JSONObject(responseString);
            JSONObject jsonObject = jsonDataObject.getJSONObject("Data");
            // If the group list is absent or JSON null, a content object is still returned, with
            // questions left at their default.
            if(jsonObject.has("QuestionGroupList") && !jsonObject.isNull("QuestionGroupList"))
            {
                JSONArray arrayQuestionGroups = jsonObject.getJSONArray("QuestionGroupList");
                // 按顺序加载，放入列表中
                QuestionParser questionParser = new QuestionParser();
                content.questions = questionParser.parseQuestionGroups(arrayQuestionGroups);
            }
        } catch (Exception e) {
            // Any failure, including a missing "Data" object or a malformed group, returns null
            // instead of partially filled content.
            e.printStackTrace();
            content = null;
        }
        return content;
    }

    protected String getResponseString(Bundle params) {
        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("SessionKey", App.getUser().getCollegeSessionKey()));
        list.add(new BasicNameValuePair("HomeworkId", homeworkId));
        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getExamDetailUrl(),new UFSParams(UFSParams.ParamType.JSON,list));
        // Only an OK response is used directly. Anything else defers to
        // BaseHomeworkContentManager.getResponseString.
        if(info.isResponseOK())
        {
            return info.responseString;
        }
        else
        {
            return super.getResponseString(params);
        }
    }
}
