/*
 * Supplies the student-specific request and parsing for UserManager's login flow. It posts the
 * college URL and credentials as JSON and maps the response's Data object to a User with Gson.
 */
package elearning.base.login.manager;

import android.content.Context;

import com.google.gson.Gson;

import elearning.base.login.model.User;
import elearning.common.App;

import org.json.JSONException;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UFSUrlHelper;

public class StudentInfoManager extends UserManager {

    public StudentInfoManager(Context context) {
        super(context);
    }

    /**
     * 根据CollegeUrl登录获取学生个人信息。
     */
    @Override
    public String getResponseString(String id, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CollegeUrl", App.getCollegeUrl());
            jsonObject.put("LoginId", id);
            jsonObject.put("Password", pwd);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whichever fields
            // were added.
            e.printStackTrace();
        }
        ResponseInfo result = CSInteraction.getInstance().post(UFSUrlHelper.getStudentInfoUrl(),
                new UFSParams(UFSParams.ParamType.JSON, jsonObject.toString()));

        // Any non-OK response becomes null, which parseJson turns into a null User that
        // UserManager treats as a failed login.
        return result.isResponseOK() ? result.responseString : null;
    }

    @Override
    public User parseJson(String str) {
        User user = null;
        // A null or malformed string, or one without a Data object, ends in the catch and yields
        // null.
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONObject data = jsonObject.getJSONObject("Data");
            user = new Gson().fromJson(data.toString(), User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

}
