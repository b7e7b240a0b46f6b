/*
 * Log-in by a third-party authorization alone. It posts AuthType, AuthId and the fixed CollegeUrl
 * value to the authorize URL and returns the body for LoginInfoManager's parsing. In the inherited
 * getFromNetwork, the userName and pwd slots carry authType and authId, so saveLoginInfo receives
 * those two values.
 */
package elearning.qsxt.train.ui.login.manager;

import android.content.Context;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.url.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeManager extends LoginInfoManager {
    public AuthorizeManager(Context context) {
        super(context);
    }

    @Override
    public String getResponseString(String authType, String authId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // authType arrives as the decimal string built in LoginLogic. A non-numeric value
            // throws NumberFormatException, which the JSONException handler does not catch.
            jsonObject.put("AuthType", Integer.parseInt(authType));
            jsonObject.put("AuthId", authId);
            jsonObject.put("CollegeUrl", "edu.www.qsxt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getAuthorizeUrl(), new ReqParams(UFSParams.ParamType.JSON, jsonObject.toString()));
        // Null on a non-OK response, turned into a null user by parseJson.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }
}
