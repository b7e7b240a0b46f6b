/*
 * Fetches the help-center list. It posts the college id and college name from the bundle as JSON
 * parameters to the help-center URL, then binds each element of the reply's data array to a
 * HelpCenter with Gson.
 */
package elearning.base.feedback.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.base.feedback.common.IntentParam;
import elearning.base.feedback.model.HelpCenter;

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
import utils.main.connection.http.url.UrlHelper;

/**
 * 获取帮助中心内容
 *
 */
public class GetHelpCenterManager extends AbstractManager<List<HelpCenter>>{

	public GetHelpCenterManager(Context context) {
		super(context, GetHelpCenterManager.class.getSimpleName());
	}

	@Override
	protected String getResponseString(Bundle param) {

        List<BasicNameValuePair> cParams = new ArrayList<BasicNameValuePair>();
        addParam(param, cParams, IntentParam.COLLEGE_QYFFID);
        addParam(param, cParams, IntentParam.COLLEGE);
        ReqParams reqParams = new ReqParams(UFSParams.ParamType.JSON, cParams);

        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getHelpCenterListUrl(), reqParams);
        if (info.isResponseOK())
            return info.responseString;
        // A non-OK response returns null instead of its body.
        return null;
	}

	@Override
	protected List<HelpCenter> parse(String responseString) {
		try {
			JSONObject jo = new JSONObject(responseString);
			// getJSONArray throws when data is absent or not an array, which reaches the catch and
			// returns null; an empty array gives an empty list, so callers can tell no entries
			// from a failed parse.
			JSONArray ja = jo.getJSONArray(IntentParam.DATA);
			List<HelpCenter> helpCenters = new ArrayList<HelpCenter>();
			if(ja.length() != 0){
				for (int i = 0; i < ja.length(); i++) {
					JSONObject item = ja.getJSONObject(i);
					String jsonString = item.toString();
					// Each element is serialized back to text and bound by Gson; one element that
					// fails to bind makes the whole parse return null rather than a partial list.
					HelpCenter helpCenter = new Gson().fromJson(jsonString, HelpCenter.class);
					helpCenters.add(helpCenter);
				}
			}
			return helpCenters;
		} catch (Exception ignore) {
		}
		return null;
	}
}
