/*
 * Loads the question detail of one error-question group for the current user and parses it into a
 * QSERR_HomeworkContent. getResponseString posts the user id and the group id held in homeworkId
 * to the error-exam detail address. parse reads the reply's Data object and turns its flat
 * Questions array into question sets.
 */
package elearning.base.more.exam.simulation.err.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.more.exam.simulation.base.manager.QS_QuestionSetParser;
import elearning.base.more.exam.simulation.base.model.QS_HomeworkContent;
import elearning.base.more.exam.simulation.err.model.QSERR_HomeworkContent;
import elearning.common.App;
import elearning.common.conn.QingShuHelperUrlHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

public class QSERR_HomeworkContentManager extends BaseHomeworkContentManager{
    public QSERR_HomeworkContentManager(Context applicationContext, String courseId, String homeworkId) {
        super(applicationContext, courseId, homeworkId);
    }

    /**
     * Sends UserId from App.qyffId and ErrorQuestionGroupId from homeworkId as JSON parameters.
     */
    @Override
    protected String getResponseString(Bundle bundle) {
        ArrayList<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
        reqParams.add(new BasicNameValuePair("UserId", "" + App.qyffId));
        reqParams.add(new BasicNameValuePair("ErrorQuestionGroupId", homeworkId));
        UFSParams reqParam = new ReqParams(UFSParams.ParamType.JSON,reqParams);
        ResponseInfo reqInfo = CSInteraction.getInstance().post(QingShuHelperUrlHelper.getErrorExamDetailUrl(), reqParam);
        // When the post does not succeed, the base class's getResponseString supplies the string
        // instead.
        if (reqInfo.isResponseOK())
            return reqInfo.responseString;
        else
            return super.getResponseString(bundle);
    }

    /**
     * Reads only id, name, submit time and question count; rightQuestionNum and comment keep their
     * defaults of 0 and null. A JSON error, a missing Data or Questions key, or an unparsable
     * response makes the whole result null.
     */
    @Override
    protected QS_HomeworkContent parse(String responseString) {
        QSERR_HomeworkContent content = new QSERR_HomeworkContent();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            jsonObject = jsonObject.getJSONObject("Data");
            content.id = ParserJSONUtil.getString("ErrorQuestionGroupId", jsonObject);
            content.title=ParserJSONUtil.getString("Name",jsonObject);
            content.submitTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("SubmitTime", jsonObject));
            content.questionNum=ParserJSONUtil.getInt("QuestionNum",jsonObject);

            QS_QuestionSetParser parser = new QS_QuestionSetParser();
            JSONObject groupJsonObject = new JSONObject();
            // The Questions array is wrapped as the single group of a one-element array, in the
            // group-list shape that QS_QuestionSetParser.parse is given.
            groupJsonObject.put("Questions", jsonObject.getJSONArray("Questions"));
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(groupJsonObject);
            content.questionSets = parser.parse(jsonArray);
        } catch (Exception e) {
            content = null;
            e.printStackTrace();
        }
        return content;
    }
}
