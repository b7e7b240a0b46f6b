/*
 * Loads one course's introduction. getResponseString posts SessionKey and CourseId as JSON to the
 * course-intro URL, and parse maps the response's Data object onto a single CourseIntro with Gson.
 * When the post is not OK, the superclass's getResponseString is returned in place of the server
 * body.
 */
package elearning.course.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.UrlAddress;
import elearning.course.model.CourseIntro;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class CourseIntroManager extends AbstractManager<CourseIntro> {

    public CourseIntroManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<>();
        addParam(bundle, params, "SessionKey");
        addParam(bundle, params, "CourseId");

        ResponseInfo info = CSInteraction.getInstance().post(UrlAddress.getCourseIntroUrl(), new ReqParams(UFSParams.ParamType.JSON, params));

        return info.isResponseOK() ? info.responseString : super.getResponseString(bundle);
    }

    @Override
    protected CourseIntro parse(String strResponse) {
        CourseIntro intro = null;

        try {
            JSONObject object = new JSONObject(strResponse);
            // getJSONObject throws if Data is absent or is not an object. The catch below turns
            // that into a null result rather than a partly filled intro.
            JSONObject object1 = object.getJSONObject("Data");

            Gson gson = new Gson();
            String json = object1.toString();
            intro = gson.fromJson(json, CourseIntro.class);
        } catch (Exception e) {
            intro = null;
        }

        return intro;
    }
}
