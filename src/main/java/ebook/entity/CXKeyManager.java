/*
 * Fetches the CX key for this app from the GetCXKey endpoint and pulls it out of the response's
 * Data object.
 */
package ebook.entity;

import android.content.Context;
import android.os.Bundle;

import ebook.conn.EBookUrlHelper;

import elearning.base.framework.common.connection.AbstractManager;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * CXKey管理类
 */
public class CXKeyManager extends AbstractManager<String> {

    public CXKeyManager(Context context) {
        // The save tag is the class's simple name, so every instance uses the same tag whatever
        // context it is given.
        super(context, CXKeyManager.class.getSimpleName());
    }

    @Override
    protected String getResponseString(Bundle params) {
        List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();

        // The request carries only the app's package name, sent as BundleId in a JSON body.
        reqParams.add(new BasicNameValuePair("BundleId", context.getPackageName()));

        ResponseInfo responseInfo = CSInteraction.getInstance().post(EBookUrlHelper.getCXKey(), new UFSParams(UFSParams.ParamType.JSON, reqParams));
        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        }
        // A non-OK response falls back to the base class behaviour instead of returning its body.
        return super.getResponseString(params);
    }

    @Override
    protected String parse(String responseString) {
        try {
            // Expects an object shaped like {"Data": {"CXKey": ...}}. Any parsing error is
            // printed, and the base parse decides the result.
            JSONObject Object = new JSONObject(responseString).getJSONObject("Data");
            return ParserJSONUtil.getString("CXKey", Object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.parse(responseString);
    }
}
