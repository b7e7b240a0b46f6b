/*
 * Retrieves the course list for the signed-in user by posting SessionKey and UserType as JSON.
 * Each entry of the Data array becomes a CourseModel, and the user's role decides whether it is
 * kept. The constructor hands the superclass a string made of the login id, an underscore and the
 * class name, so each login gets a distinct value there. A post that is not OK falls back to the
 * superclass's getResponseString.
 */
package elearning.course.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.CApplication;
import elearning.common.App;
import elearning.common.UrlAddress;
import elearning.course.model.CourseModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class CourseListManager extends AbstractManager<List<CourseModel>> {

    public CourseListManager(Context mContext) {
        super(mContext, App.getLoginId() + "_" + CourseListManager.class.getSimpleName());
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<>();
        addParam(bundle, params, "SessionKey");
        addParam(bundle, params, "UserType");

        ResponseInfo info = CSInteraction.getInstance().post(UrlAddress.getCourseListUrl(), new ReqParams(UFSParams.ParamType.JSON, params));

        return info.isResponseOK() ? info.responseString : super.getResponseString(bundle);
    }

    @Override
    protected List<CourseModel> parse(String strResponse) {
        // The list starts empty, so an empty Data array returns an empty list, not null. Only a
        // thrown exception turns the result into null.
        List<CourseModel> list = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(strResponse);
            // getJSONArray throws when Data is missing or is not an array, which ends in the null
            // branch below.
            JSONArray array = object.getJSONArray("Data");

            if (array.length() != 0) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    String str = object1.toString();

                    Gson g = new Gson();
                    CourseModel courseModel = g.fromJson(str, CourseModel.class);

                    // Teachers see every course, students only the online ones
                    if (CApplication.isTeacher()) {
                        list.add(courseModel);
                    } else if (courseModel.getLearningStatus().equals("在线")) {
                        list.add(courseModel);
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

}
