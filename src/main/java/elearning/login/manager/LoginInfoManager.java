/*
 * Logs a student in by posting LoginId, Password and CollegeUrl, and turns the JSON reply into a
 * Customer. parse takes the "Data" object, maps it with Gson, stores the whole raw reply in
 * UserReqCache under TAG_USER, and calls initAppUser on the result. getFromLocal feeds the cached
 * reply back through the same parse, so a later start can rebuild the same Customer without a
 * request.
 */
package elearning.login.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.cache.UserReqCache;
import utils.main.connection.http.url.UFSUrlHelper;
import elearning.login.model.Customer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginInfoManager extends AbstractManager<Customer> {
    public LoginInfoManager(Context context) {
        super(context);
    }

    @Override
    public Customer parse(String responseString) {
        Customer customer;
        try {
            JSONObject json = new JSONObject(responseString);
            // A reply without a "Data" object throws here and ends in null.
            json = json.getJSONObject("Data");
            customer = new Gson().fromJson(json.toString(), Customer.class);
            if (customer != null) {
                // The full reply is stored, not only Data, so getFromLocal can parse it again the
                // same way.
                save(responseString);
                customer.initAppUser();
            }
        } catch (Exception e) {
            // Any failure, such as bad JSON, missing Data or a null cache entry, yields null and
            // saves nothing.
            customer = null;
        }

        return customer;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        String url = UFSUrlHelper.getStudentInfoUrl();
        List<BasicNameValuePair> params = new ArrayList<>();
        // Request fields are taken from the bundle keys LoginId, Password and CollegeUrl.
        addParam(bundle, params, "LoginId");
        addParam(bundle, params, "Password");
        addParam(bundle, params, "CollegeUrl");
        ResponseInfo info = CSInteraction.getInstance().post(url, new ReqParams(UFSParams.ParamType.JSON, params));
        return info.isResponseOK() ? info.responseString : super.getResponseString(bundle);
    }

    @Override
    public void save(String personInfo) {
        UserReqCache.put(TAG_USER, TAG_USER, personInfo);
    }

    public Customer getFromLocal() {
        // Parsing the cached text writes it back to the cache and runs initAppUser again.
        return parse(UserReqCache.get(TAG_USER, TAG_USER));
    }

    @Override
    public boolean isLogout() {
        // Always reports false to the base class.
        return false;
    }

    public static final String TAG_USER = "USER";
}
