/*
 * Loads one exercise's content for the XBGY XTJ service. getResponseString posts the session key
 * and exercise id as JSON to the exercise detail URL. parse then turns the returned text into a
 * BaseHomeworkContent, with the questions built by XBGY_XTJ_QuestionParser from the
 * "QuestionGroups" array.
 */
package elearning.base.course.homework.xbgy.manager.xtj;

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

/**
 * 作业内容管理
 *
 */
public class XBGY_XTJ_HomeworkContentManager extends BaseHomeworkContentManager {

    public XBGY_XTJ_HomeworkContentManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId);
    }

    @Override
    protected String getResponseString(Bundle headers) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        // Dereferences App.getUser(), so a user must be set before this runs.
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        params.add(new BasicNameValuePair("ExerciseId", homeworkId));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(XBGYHomeworkUrlHelper.getExerciseDetailUrl(), new UFSParams(
                UFSParams.ParamType.JSON, params));
        // A response that is not OK yields null instead of the body.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected BaseHomeworkContent parse(String data) {
        BaseHomeworkContent examContent = new BaseHomeworkContent();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject dataObject = jsonObject.getJSONObject("Data");
            examContent.id = ParserJSONUtil.getString("Id", dataObject);
            examContent.title = ParserJSONUtil.getString("Name", dataObject);

            // A missing or JSON-null "QuestionGroups" leaves questions at its default, so an
            // exercise without groups still parses with its id and title.
            if (dataObject.has("QuestionGroups") && !dataObject.isNull("QuestionGroups")) {
                examContent.questions = new XBGY_XTJ_QuestionParser().parseQuestionGroups(dataObject.getJSONArray("QuestionGroups"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing "Data" object or an error thrown by the question
            // parser, makes the whole result null rather than partly filled.
            examContent = null;
        }
        return examContent;
    }

}
