/*
 * Fetches and parses the list of simulation exams in one category for the current user. The
 * category id is sent in the request and appended to the name given to the base class. parse maps
 * each Data entry to a QSSIM_Homework with scores and submit state.
 */
package elearning.base.more.exam.simulation.sim.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.more.exam.simulation.sim.model.QSSIM_Homework;
import elearning.common.App;
import elearning.common.conn.QingShuHelperUrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

public class QSSIM_HomeworkManager extends BaseHomeworkManager {
    /**
     * Sent as CategoryId in the list request; 0 and 1 are the values used by the EN and PC
     * subclasses.
     */
    private int categoryId;

    public QSSIM_HomeworkManager(Context context, String courseId, int categoryId) {
        // For example, category 1 passes "QSSIM_HomeworkManager_1", so each category is given its
        // own name in the base class.
        super(context, courseId, QSSIM_HomeworkManager.class.getSimpleName() + "_" + categoryId);
        this.categoryId = categoryId;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        paramsList.add(new BasicNameValuePair("UserId", ""+ App.qyffId));
        paramsList.add(new BasicNameValuePair("CategoryId",""+categoryId));
        UFSParams reqParam = new ReqParams(UFSParams.ParamType.JSON,paramsList);
        ResponseInfo reqInfo = CSInteraction.getInstance().post(QingShuHelperUrlHelper.getExamListUrl(), reqParam);
        // The reply string is returned whatever the status. parse turns a body that is not valid
        // JSON into a null list.
        return reqInfo.isResponseOK() ? reqInfo.responseString : reqInfo.responseString;
    }

    @Override
    protected List<BaseHomework> parse(String responseString) {
        List<BaseHomework> results = new ArrayList<BaseHomework>();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                QSSIM_Homework result = new QSSIM_Homework();
                result.id = ParserJSONUtil.getString("ExamId", jsonObject);
                result.title = ParserJSONUtil.getString("Title", jsonObject);
                // The taken subjective score is kept as a string, while totalScore is read as an
                // int from SubjectiveScore.
                result.tokenScore = ParserJSONUtil.getString("TakenSubjectiveScore", jsonObject);
                result.totalScore = ParserJSONUtil.getInt("SubjectiveScore", jsonObject);
                result.submitTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("SubmitTime", jsonObject));
                // SubmitState is copied as the server's integer.
                result.submitState = ParserJSONUtil.getInt("SubmitState", jsonObject);
                results.add(result);
            }
        } catch (Exception e) {
            // One bad entry or a missing Data key discards the whole list: the result is null, not
            // partial.
            results = null;
            e.printStackTrace();
        }
        return results;
    }
}
