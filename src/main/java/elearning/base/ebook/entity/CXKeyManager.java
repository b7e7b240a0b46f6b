/*
 * Fetches the CX key that the e-book SDK needs for authorization. getResponseString posts the
 * app's package name as BundleId to the GetCXKey endpoint, and parse reads Data.CXKey from the
 * JSON reply. On a failed response or unparsable JSON, each step hands over to the AbstractManager
 * implementation.
 */
package elearning.base.ebook.entity;

import android.content.Context;
import android.os.Bundle;

import elearning.base.ebook.conn.EBookUrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

public class CXKeyManager extends AbstractManager<String> {

    public CXKeyManager(Context context) {
        // The class name is the save tag for every instance, so all instances share one tag.
        super(context, CXKeyManager.class.getSimpleName());
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("BundleId", context.getPackageName()));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(EBookUrlHelper.getCXKey(), new UFSParams(UFSParams.ParamType.JSON, params));
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(bundle);
    }

    @Override
    protected String parse(String responseString) {
        String cxKey;
        try {
            JSONObject object = new JSONObject(responseString);
            // Here Data must be a JSON object, not an array as in the e-book list response.
            JSONObject arrayJO = object.getJSONObject("Data");
            cxKey = ParserJSONUtil.getString("CXKey", arrayJO);
        } catch (Exception e) {
            e.printStackTrace();
            return super.parse(responseString);
        }
        return cxKey;
    }
}
