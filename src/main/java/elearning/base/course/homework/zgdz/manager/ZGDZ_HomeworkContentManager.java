/*
 * Loads one homework paper's content from the server and turns it into a ZGDZ_HomeworkContent.
 * getResponseString posts the session key and the paper id with IsTaking set to true, and returns
 * the base class's result when the response is not OK. parse reads the Data object into the
 * paper's ids, title, submit state, scores, paper type and question sets.
 */
package elearning.base.course.homework.zgdz.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.zgdz.model.content.ZGDZ_HomeworkContent;
import elearning.base.course.homework.zgdz.url.ZGDZ_HomeworkUrlHelper;
import elearning.base.course.homework.zgdz.util.parser.ZGDZ_QuestionSetParser;
import elearning.common.App;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

public class ZGDZ_HomeworkContentManager extends BaseHomeworkContentManager {

    public ZGDZ_HomeworkContentManager(Context context, String courseId, String examId) {
        super(context, courseId, examId);
    }

    @Override
    protected String getResponseString(Bundle extraData) {
        ArrayList<BasicNameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair("SessionKey", App.getUser().getCollegeSessionKey()));
        requestParams.add(new BasicNameValuePair("Format", "0"));
        // ContentId is this manager's homeworkId, the exam id passed to the constructor.
        requestParams.add(new BasicNameValuePair("ContentId", this.homeworkId));
        requestParams.add(new BasicNameValuePair("IsTaking", "true"));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(ZGDZ_HomeworkUrlHelper.getExamContentRequestUrl(), new UFSParams(UFSParams.ParamType.JSON, requestParams));
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(extraData);
    }

    @Override
    protected BaseHomeworkContent parse(String serverResultJson) {
        ZGDZ_HomeworkContent exam = new ZGDZ_HomeworkContent();
        try {
            // Text without a Data object throws here and leads to a null result.
            JSONObject dataJsonObject = new JSONObject(serverResultJson).getJSONObject("Data");
            exam.id = ParserJSONUtil.getString("Id", dataJsonObject);
            exam.settingId = ParserJSONUtil.getString("SettingId", dataJsonObject);
            exam.testPaperContentId = ParserJSONUtil.getString("TestPaperContentId", dataJsonObject);
            exam.title = ParserJSONUtil.getString("Name", dataJsonObject);
            exam.hasCompleted = ParserJSONUtil.getBoolean("IsSubmit", dataJsonObject);
            // SubmitTime is converted only when the key is present, so a response without it
            // leaves submitTime at the field's default.
            if (ParserJSONUtil.hasKey("SubmitTime", dataJsonObject))
                exam.submitTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("SubmitTime", dataJsonObject));

            exam.score = ParserJSONUtil.getDouble("Score", dataJsonObject);
            exam.scoreObjective = ParserJSONUtil.getDouble("ObjectiveScore", dataJsonObject);
            exam.scoreSubjective = ParserJSONUtil.getDouble("SubjectiveScore", dataJsonObject);
            // The Taken scores from the response are stored in the token fields.
            exam.tokenScore = ParserJSONUtil.getDouble("TakenScore", dataJsonObject);
            exam.tokenObjectiveScore = ParserJSONUtil.getDouble("ObjectiveTakenScore", dataJsonObject);
            exam.tokenSubjectiveScore = ParserJSONUtil.getDouble("SubjectiveTakenScore", dataJsonObject);
            exam.type = ParserJSONUtil.getInt("PaperType", dataJsonObject);

            // QuestionGroups is parsed only when it is present and not null; otherwise
            // questionSets is left as the new object set it.
            if (dataJsonObject.has("QuestionGroups") && !dataJsonObject.isNull("QuestionGroups")) {
                JSONArray jsonArray = dataJsonObject.getJSONArray("QuestionGroups");
                exam.questionSets = new ZGDZ_QuestionSetParser().parse(jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure discards the partly filled object and returns null.
            exam = null;
        }
        return exam;
    }
}
