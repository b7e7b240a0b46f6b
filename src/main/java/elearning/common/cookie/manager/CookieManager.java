/*
 * Fetches session cookies from the server and turns the JSON reply into a Cookie model. Both
 * methods override hooks of AbstractManager: getResponseString posts the current user's college
 * session key to the cookie URL, and parse turns each name/value entry of the reply into a
 * CookieItem. CookieCache uses this class through getDataFromServer.
 */
package elearning.common.cookie.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;
import elearning.common.cookie.model.Cookie;
import elearning.common.cookie.model.CookieItem;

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
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.parse.ParserJSONUtil;

public class CookieManager extends AbstractManager<Cookie>{
	
	private static final String TAG = "CookieManager";

	public CookieManager(Context context) {
		super(context, TAG);
	}
	
	@Override
	protected String getResponseString(Bundle bindle) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The request carries one parameter: the current user's session key, sent under the name
		// "SessionKey".
		params.add(new BasicNameValuePair(Cookie.SESSION_KEY,App.getUser().getCollegeSessionKey()));
		ResponseInfo info = CSInteraction.getInstance().post(UFSUrlHelper.getCookieUrl(), new ReqParams(UFSParams.ParamType.JSON, params), true);
		// On a response that is not OK it returns whatever the base class gives for the same
		// bundle.
		return info.isResponseOK() ? info.responseString : super.getResponseString(bindle);
	}

	@Override
	protected Cookie parse(String jo) {
		Cookie result = new Cookie();
		try {
			// Expected reply shape: {"Data":{"Cookie":[{"Name":...,"Value":...}, ...]}}.
			JSONArray jsonArray = new JSONObject(jo).getJSONObject(Cookie.DATA).getJSONArray(Cookie.COOKIE);
			int arrLength = jsonArray.length();
			for(int i = 0;i < arrLength;i++) {
				CookieItem cookieItem = new CookieItem();
				JSONObject cookie = jsonArray.getJSONObject(i);
				cookieItem.setName(ParserJSONUtil.getString(Cookie.NAME, cookie));
				cookieItem.setValue(ParserJSONUtil.getString(Cookie.VALUE, cookie));
				result.addCookieItem(cookieItem);
			}
		} catch(Exception e) {
			// Parse errors are only logged. Items added before the failure stay, so the result may
			// be partial or empty, and an empty Cookie turns into null in getCookieStr.
			e.printStackTrace(); 
		}
		return result;
	}
	
}
