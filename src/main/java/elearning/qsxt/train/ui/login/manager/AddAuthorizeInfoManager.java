/*
 * Log-in request that also attaches a third-party authorization to the account. The body adds
 * AuthId and AuthType from the bundle and is posted to the add-authorize URL. getFromNetwork is
 * inherited from LoginInfoManager and calls this override, so parsing and local saving stay those
 * of the parent.
 */
package elearning.qsxt.train.ui.login.manager;

import android.content.Context;
import android.os.Bundle;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.url.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAuthorizeInfoManager extends LoginInfoManager {
    /**
     * Must hold authId (string) and authType (int); getResponseString reads both.
     */
    private Bundle bundle;
    
    public AddAuthorizeInfoManager(Context context, Bundle bundle) {
        super(context);
        this.bundle=bundle;
    }
    
    @Override
    public String getResponseString(String userName, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CollegeUrl", "edu.www.qsxt");
            jsonObject.put("LoginId", userName);
            jsonObject.put("Password", pwd);
            jsonObject.put("AuthId", bundle.getString("authId"));
            jsonObject.put("AuthType", bundle.getInt("authType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getAddAuthorizeInfoUrl(), new ReqParams(UFSParams.ParamType.JSON, jsonObject.toString()));
        // A non-OK response returns null, which makes the parent's parseJson fail and yield a null
        // user.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }
}
