/*
 * Fetches study-progress figures for one courseware within a course. SessionKey, CourseId and
 * CoursewareCode are posted as JSON to the study-progress URL, and the response's Data object is
 * mapped to a CourseScore. The string given to the superclass is the user id followed directly by
 * the class name with no separator, unlike the list managers, which put an underscore between the
 * login id and the name.
 */
package elearning.course.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.App;
import elearning.common.UrlAddress;
import elearning.course.model.CourseScore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class CourseScoreManager extends AbstractManager<CourseScore> {

    public CourseScoreManager(Context context) {
        super(context, App.getUserId() + "CourseScoreManager");
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "SessionKey");
        addParam(bundle, params, "CourseId");
        // Three bundle values are sent, so the result is specific to one courseware of one course,
        // not to the course as a whole.
        addParam(bundle, params, "CoursewareCode");

        ResponseInfo response = CSInteraction.getInstance().post(UrlAddress.getCourseStudyProgressUrl(), new ReqParams(UFSParams.ParamType.JSON, params));

        return response.isResponseOK() ? response.responseString : super.getResponseString(bundle);
    }

    @Override
    protected CourseScore parse(String strResponse) {
        CourseScore score = null;

        try {
            JSONObject object = new JSONObject(strResponse);
            JSONObject object2 = object.getJSONObject("Data");

            Gson gson = new Gson();
            String str = object2.toString();

            score = gson.fromJson(str, CourseScore.class);

        } catch (Exception e) {
            // Any parse failure, including a missing Data object, yields null. Callers therefore
            // cannot tell a bad response from an absent score.
            score = null;
        }

        return score;
    }
}
