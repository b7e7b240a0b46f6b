/*
 * Loads the submitted answer of one simulation exam for the current user and parses it into a
 * QSSIM_HomeworkCotent with scores and question groups. getResponseString posts the user id and
 * the exam id held in homeworkId to the exam-answer address. parse reads the Data object of that
 * reply.
 */
package elearning.base.more.exam.simulation.sim.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkAnswerManager;
import elearning.base.more.exam.simulation.base.manager.QS_QuestionSetParser;
import elearning.base.more.exam.simulation.base.model.QS_HomeworkContent;
import elearning.base.more.exam.simulation.sim.model.QSSIM_HomeworkCotent;
import elearning.common.App;
import elearning.common.conn.QingShuHelperUrlHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

public class QSSIM_HomeworkAnswerManager extends BaseHomeworkAnswerManager{

    public QSSIM_HomeworkAnswerManager(Context applicationContext, String courseId, String moduleId) {
        super(applicationContext, courseId, moduleId);
    }

    /**
     * Sends UserId from App.qyffId and ExamId from homeworkId as JSON parameters.
     */
    @Override
    protected String getResponseString(Bundle bundle) {
        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("UserId", "" + App.qyffId));
        nameValuePairs.add(new BasicNameValuePair("ExamId", homeworkId));
        UFSParams reqParam = new ReqParams(UFSParams.ParamType.JSON, nameValuePairs);
        ResponseInfo reqInfo = CSInteraction.getInstance().post(QingShuHelperUrlHelper.getExamAnswerUrl(), reqParam);
        // When the post does not succeed, the base class's getResponseString supplies the string
        // instead.
        if (reqInfo.isResponseOK())
            return reqInfo.responseString;
        else
            return super.getResponseString(bundle);
    }

    /**
     * Score, ObjectiveScore and SubjectiveScore go to the score fields. The matching Taken values
     * go to the token fields, keeping the objective and subjective split.
     */
    @Override
    protected QS_HomeworkContent parse(String responseString) {
        QSSIM_HomeworkCotent examContent = new QSSIM_HomeworkCotent();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            jsonObject = jsonObject.getJSONObject("Data");
            examContent.id = ParserJSONUtil.getString("ExamId", jsonObject);
            examContent.title = ParserJSONUtil.getString("Name", jsonObject);
            examContent.submitTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("SubmitTime", jsonObject));
            // SubmitState is stored as the server's integer, without interpretation here.
            examContent.submitState = ParserJSONUtil.getInt("SubmitState", jsonObject);
            examContent.score = ParserJSONUtil.getDouble("Score", jsonObject);
            examContent.scoreObjective = ParserJSONUtil.getDouble("ObjectiveScore", jsonObject);
            examContent.scoreSubjective = ParserJSONUtil.getDouble("SubjectiveScore", jsonObject);
            examContent.tokenScore = ParserJSONUtil.getDouble("TakenScore", jsonObject);
            examContent.tokenObjectiveScore = ParserJSONUtil.getDouble("ObjectiveTakenScore", jsonObject);
            examContent.tokenSubjectiveScore = ParserJSONUtil.getDouble("SubjectiveTakenScore", jsonObject);
            // QuestionGroups is optional. When it is absent or JSON null, questionSets stays unset
            // and the rest of the result is still returned.
            if (jsonObject.has("QuestionGroups") && !jsonObject.isNull("QuestionGroups")) {
                QS_QuestionSetParser parser = new QS_QuestionSetParser();
                examContent.questionSets = parser.parse(jsonObject.getJSONArray("QuestionGroups"));
            }
        } catch (Exception e) {
            // Any JSON error, such as a missing Data object, makes the whole result null rather
            // than partly filled.
            examContent = null;
            e.printStackTrace();
        }
        return examContent;
    }
}
