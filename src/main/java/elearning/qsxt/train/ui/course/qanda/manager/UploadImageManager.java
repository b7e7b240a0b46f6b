/*
 * Uploads one image to the forum upload URL and yields the string the server returns under "data".
 * getResponseString builds a JSON body from the bundle's "userId" and "imgBase64" entries through
 * getJsonObjectFromBundle and getJsonObj, then posts it synchronously and hands back the raw
 * response text. parse then reduces that text to the result string, or null when the server
 * reports failure.
 */
package elearning.qsxt.train.ui.course.qanda.manager;

import android.content.Context;
import android.os.Bundle;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.url.UrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageManager extends AbstractManager<String> {
    public UploadImageManager(Context context) {
        super(context);
    }

    // 发起网络请求（同步请求）
    @Override
    protected String getResponseString(Bundle bundle) {
        JSONObject obj = getJsonObjectFromBundle(bundle);
        ReqParams params = new ReqParams(UFSParams.ParamType.JSON, obj.toString());
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.Forum.getUploadImageUrl(), params);
        // When the response is not OK, the superclass result for the same bundle is returned
        // instead of the body text.
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(bundle);
    }

    protected JSONObject getJsonObjectFromBundle( Bundle bundle){
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "imgBase64");

        JSONObject obj = getJsonObj(params);
        return obj;
    }

    /**
     * Copies each name/value pair into one flat JSON object, so a later pair with the same name
     * replaces an earlier one. A JSONException stops the copying, but the partly filled object is
     * still returned.
     */
    private JSONObject getJsonObj( List<BasicNameValuePair> params){
        JSONObject jsonObject = new JSONObject();
        try {
            for (BasicNameValuePair basicNameValuePair : params) {
                jsonObject.put(basicNameValuePair.getName(), basicNameValuePair.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // 解析原始数据
    @Override
    protected String parse( String responseString) {
        // Returns the "data" string only when "hr" is 0. Null input, malformed JSON, a missing key
        // or any other hr value all give null, because every exception is swallowed.
        if (responseString != null) {
            try {
                JSONObject data = new JSONObject(responseString);
                if (data.getInt("hr") == 0) {
                    return data.getString("data");
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
