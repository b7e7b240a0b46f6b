/*
 * Fetches a single key string from the e-book service through the AbstractManager request and
 * parse steps. It posts the app's package name and reads Data.CXKey from the JSON reply, falling
 * back to the base class for a failed request or unreadable reply.
 */
package elearning.ebook.manager;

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
		// The simple class name is the name passed to the base class; EBookManager adds a course
		// id to its own name for the same purpose.
		super(context, CXKeyManager.class.getSimpleName());
	}

	@Override
	protected String getResponseString(Bundle params) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		// The app identifies itself by its package name under the field BundleId.
		postParams.add(new BasicNameValuePair("BundleId", context.getPackageName()));
		ResponseInfo response = CSInteraction.getInstance().post(EBookUrlHelper.getCXKey(), new UFSParams(UFSParams.ParamType.JSON, postParams));
		// A non-OK reply gives whatever the base class returns instead of the raw body.
		return response.isResponseOK() ? response.responseString : super.getResponseString(params);
	}

	@Override
	protected String parse(String responseString) {
		String cxKey = null;
		try {
			// Expects a body shaped like {"Data":{"CXKey":...}}; a missing Data object or bad JSON
			// goes to the catch and the base class result.
			JSONObject o = new JSONObject(responseString);
			JSONObject data = o.getJSONObject("Data");
			cxKey = ParserJSONUtil.getString("CXKey", data);
		} catch (Exception e) {
			e.printStackTrace();
			return super.parse(responseString);
		}
		return cxKey;
	}
}
