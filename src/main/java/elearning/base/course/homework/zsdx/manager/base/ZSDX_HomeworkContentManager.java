/*
 * Loads a single homework's detail for the base content manager. getResponseString posts the
 * session key and exercise id and returns the raw body, or null when the response is not OK. parse
 * then reads the "Data" object into a ZSDX_HomeworkContent with its questions parsed by
 * ZSDX_QuestionParser.
 */
package elearning.base.course.homework.zsdx.manager.base;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.zsdx.manager.base.parser.ZSDX_QuestionParser;
import elearning.base.course.homework.zsdx.model.ZSDX_HomeworkContent;
import elearning.base.course.homework.zsdx.url.ZSDXHomeworkUrlHelper;
import elearning.common.App;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

public class ZSDX_HomeworkContentManager extends BaseHomeworkContentManager {

    /**
     * Exercise type. Only parse reads it, to choose survey-specific completion text.
     */
    private int type;

    public ZSDX_HomeworkContentManager(Context context,String courseId, String homeworkId,int type) {
        super(context, courseId, homeworkId);
        this.type = type;
    }

    @Override
    protected String getResponseString(Bundle args) {
        String str = null;

        ArrayList<BasicNameValuePair> paras = new ArrayList<BasicNameValuePair>();
        paras.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        paras.add(new BasicNameValuePair("ExerciseId", homeworkId));

        // The homework id comes from the base class, set by the constructor.
        ResponseInfo info = CSInteraction.getInstance().post(ZSDXHomeworkUrlHelper.getExamDetailUrl(), new UFSParams(UFSParams.ParamType.JSON, paras));

        if (info.isResponseOK()) {
            str = info.responseString;
        }
        return str;
    }

    @Override
    protected BaseHomeworkContent parse(String responseString) {
        ZSDX_HomeworkContent content = new ZSDX_HomeworkContent();
        try {
            JSONObject object = new JSONObject(responseString).getJSONObject("Data");
            content.id = ParserJSONUtil.getString("Id", object);
            content.title = ParserJSONUtil.getString("Name", object);
            content.latestScore = ParserJSONUtil.getString("LatestScore", object);
            content.hasCompleted = ParserJSONUtil.getBoolean("IsTestFinished", object);
            content.tryingTimesInfo = ParserJSONUtil.getString("TryingTimesInfo", object);
            // For type 3 the completion tip is fixed Chinese text saying the questionnaire survey
            // is finished. Other types leave completedTips unset.
            if (type == 3){
                content.completedTips = "问卷调查已完成";
            }

            // The question list is parsed only when "QuestionGroups" exists and is not JSON null.
            // Otherwise questions keep their default.
            if (object.has("QuestionGroups") && !object.isNull("QuestionGroups"))
                content.questions = (new ZSDX_QuestionParser()).parseQuestionGroups(object.getJSONArray("QuestionGroups"));
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }

}
