/*
 * Fetches the cloud customer-service user for a college. It posts the college id and name from the
 * bundle to the cloud-user URL and binds the reply's data object to CloudKFUser with Gson.
 */
package elearning.base.feedback.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.base.feedback.common.IntentParam;
import elearning.base.feedback.model.CloudKFUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;

/**
 * 获取云客服用户信息
 */
public class GetKFUserManager  extends AbstractManager<CloudKFUser> {

    public GetKFUserManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle param) {

        List<BasicNameValuePair> cParams = new ArrayList<BasicNameValuePair>();
        addParam(param, cParams, IntentParam.COLLEGE_QYFFID);
        addParam(param, cParams, IntentParam.COLLEGE);
        ReqParams reqParams = new ReqParams(UFSParams.ParamType.JSON, cParams);

        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getCloudUserUrl(), reqParams);
        if (info.isResponseOK())
            return info.responseString;
        // A non-OK response returns null, not the error body.
        return null;
    }

    @Override
    protected CloudKFUser parse(String responseString) {
        try {
            JSONObject jo = new JSONObject(responseString);
            // data must be a JSON object; if it is absent or of another type, or the body is not
            // JSON, the exception is logged and null is returned.
            JSONObject ja = jo.getJSONObject(IntentParam.DATA);
            return new Gson().fromJson(ja.toString(), CloudKFUser.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
