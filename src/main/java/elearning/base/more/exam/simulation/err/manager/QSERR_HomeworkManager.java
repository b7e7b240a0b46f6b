package elearning.base.more.exam.simulation.err.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.more.exam.simulation.err.model.QSERR_Homework;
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

/**
 *请求错题列表
 */
public class QSERR_HomeworkManager extends BaseHomeworkManager{
    /**
     * Sent as CategoryId in the list request and appended to the name given to the base class.
     */
    private int categoryId;

    public QSERR_HomeworkManager(Context context, String courseId, int categoryId) {
        // For example, category 0 passes "QSERR_HomeworkManager_0", so each category is given its
        // own name in the base class.
        super(context, courseId, QSERR_HomeworkManager.class.getSimpleName()+"_"+categoryId);
        this.categoryId = categoryId;
    }

    @Override
    protected String getResponseString(Bundle reqParams) {
        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        paramsList.add(new BasicNameValuePair("UserId", ""+ App.qyffId));
        paramsList.add(new BasicNameValuePair("CategoryId",""+categoryId));
        UFSParams reqParam = new ReqParams(UFSParams.ParamType.JSON,paramsList);
        ResponseInfo reqInfo = CSInteraction.getInstance().post(QingShuHelperUrlHelper.getErrorExamListUrl(), reqParam);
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
                QSERR_Homework result = new QSERR_Homework();
                result.id = ParserJSONUtil.getString("ErrorQuestionGroupId", jsonObject);
                result.title = ParserJSONUtil.getString("Title", jsonObject);
                result.submitTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("SubmitTime", jsonObject));
                result.questionNum = ParserJSONUtil.getInt("QuestionNum", jsonObject);
                results.add(result);
            }
        } catch (Exception e) {
            // One bad entry or a missing Data key discards everything: the result is null, not a
            // partial list.
            results = null;
            e.printStackTrace();
        }
        return results;
    }
}
