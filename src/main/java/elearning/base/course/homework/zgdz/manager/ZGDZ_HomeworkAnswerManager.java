/*
 * Fetches a homework's content and results from the server and parses them into a
 * ZGDZ_HomeworkContent. getResponseString posts the session key, format, content id and IsTaking
 * flag as JSON parameters, and falls back to the base fetch when the response is not OK. parse
 * reads ids, title, submit state, submit time, scores, paper type and question groups from the
 * Data object. Any parsing failure yields null instead of a half-filled object.
 */
package elearning.base.course.homework.zgdz.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkAnswerManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkAnswer;
import elearning.base.course.homework.zgdz.model.content.ZGDZ_HomeworkContent;
import elearning.base.course.homework.zgdz.url.ZGDZ_HomeworkUrlHelper;
import elearning.base.course.homework.zgdz.util.parser.ZGDZ_QuestionSetParser;
import elearning.common.App;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

public class ZGDZ_HomeworkAnswerManager extends BaseHomeworkAnswerManager
{

    public ZGDZ_HomeworkAnswerManager(Context context, String courseId, String homeworkId)
    {
        super(context, courseId, homeworkId);
    }

    @Override
    protected String getResponseString(Bundle bundle)
    {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getCollegeSessionKey()));
        params.add(new BasicNameValuePair("Format", "0"));
        params.add(new BasicNameValuePair("ContentId", homeworkId));
        // The flag is sent as the string "false".
        params.add(new BasicNameValuePair("IsTaking", "false"));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(ZGDZ_HomeworkUrlHelper.getExamContentRequestUrl(), new UFSParams(UFSParams.ParamType.JSON, params));
        // Only a non-OK response reaches the base getResponseString, and the bundle is used only
        // on that path.
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(bundle);
    }

    @Override
    protected BaseHomeworkAnswer parse(String jsonData)
    {
        ZGDZ_HomeworkContent content = new ZGDZ_HomeworkContent();
        try
        {
            JSONObject jsonObject = new JSONObject(jsonData);
            // getJSONObject throws when Data is absent, which ends the parse with a null result.
            JSONObject contentJO = jsonObject.getJSONObject("Data");
            content.id = ParserJSONUtil.getString("Id", contentJO);
            content.settingId = ParserJSONUtil.getString("SettingId", contentJO);
            content.testPaperContentId = ParserJSONUtil.getString("TestPaperContentId", contentJO);
            content.title = ParserJSONUtil.getString("Name", contentJO);
            content.hasCompleted = ParserJSONUtil.getBoolean("IsSubmit", contentJO);
            // Without a SubmitTime key, submitTime keeps its default value.
            if (ParserJSONUtil.hasKey("SubmitTime", contentJO))
            {
                content.submitTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("SubmitTime", contentJO));
            }
            content.score = ParserJSONUtil.getDouble("Score", contentJO);
            content.scoreObjective = ParserJSONUtil.getDouble("ObjectiveScore", contentJO);
            content.scoreSubjective = ParserJSONUtil.getDouble("SubjectiveScore", contentJO);
            content.tokenScore = ParserJSONUtil.getDouble("TakenScore", contentJO);
            content.tokenObjectiveScore = ParserJSONUtil.getDouble("ObjectiveTakenScore", contentJO);
            content.tokenSubjectiveScore = ParserJSONUtil.getDouble("SubjectiveTakenScore", contentJO);
            content.type = ParserJSONUtil.getInt("PaperType", contentJO);
            // A missing or JSON-null QuestionGroups leaves questionSets unset, while a present one
            // is parsed set by set into ZGDZ question sets.
            if (contentJO.has("QuestionGroups") && !contentJO.isNull("QuestionGroups"))
            {
                content.questionSets = new ZGDZ_QuestionSetParser().parse(contentJO.getJSONArray("QuestionGroups"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Discarding the object means callers receive null rather than partial fields.
            content = null;
        }
        return content;
    }

}
