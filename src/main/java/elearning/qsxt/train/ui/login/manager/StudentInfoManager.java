/*
 * Looks up the student id the user has at the current school. getResponseString posts App's school
 * id and user id to the student-info URL, and parse takes the id field of the data object.
 * LoginLogic.getStudentInfo runs it server-first and stores the result as the user's studentId.
 */
package elearning.qsxt.train.ui.login.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;
import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;
import elearning.qsxt.train.ui.common.url.UrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class StudentInfoManager extends AbstractManager<String> {

    public StudentInfoManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle params) {
        // 组装参数
        List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
        // The school id comes from App, so a school must already be chosen.
        reqParams.add(new BasicNameValuePair("schoolId", App.getSchoolId()));
        reqParams.add(new BasicNameValuePair("userId", App.getUserId()));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getStudentInfoUrl(),
                new ReqParams(UFSParams.ParamType.JSON, reqParams));
        // Null on a non-OK response.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected String parse(String json) {
        String studentId;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // This response uses lower-case "data" and "id", unlike the capitalised keys in the
            // other responses.
            JSONObject data = jsonObject.getJSONObject("data");
            studentId = ParserJSONUtil.getString("id", data);
        } catch (Exception e) {
            e.printStackTrace();
            // Null on a missing object or bad JSON; LoginLogic maps that to code 20488.
            return null;
        }
        return studentId;
    }
}
