/*
 * Requests the cookie list from the UFS cookie URL using the current user's session key, and turns
 * the JSON reply into a Cookie of name/value items. It runs through AbstractManager with the tag
 * CookieManager, so successful replies are cached per login id.
 */
package elearning.base.framework.common.connection.cookie.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.framework.common.connection.AbstractManager;
import elearning.base.framework.common.connection.cookie.model.Cookie;
import elearning.base.framework.common.connection.cookie.model.CookieItem;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.framework.common.connection.http.url.UFSUrlHelper;
import utils.main.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CookieManager extends AbstractManager<Cookie> {

	private static final String TAG = "CookieManager";

	public CookieManager(Context context) {
		super(context, TAG);
	}

	@Override
	protected String getResponseString(Bundle b) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// App.user must be set at this point. The request is posted with verification on, which
		// lets ResponseInfo log in again and resend it when the reply reports an invalid session
		// key.
		params.add(new BasicNameValuePair(Cookie.SESSION_KEY, App.user.getUFSSesstionKey()));
		ResponseInfo info = CSInteraction.getInstance().post(UFSUrlHelper.getCookieUrl(),
				new UFSParams(UFSParams.ParamType.JSON, params), true);
		if (info.isResponseOK())
			return info.responseString;
		// On failure the base method returns null, so getDataFromServer skips saving and passes
		// null to parse.
		return super.getResponseString(b);
	}

	@Override
	protected Cookie parse(String contentString) {
		// Never returns null. A null or malformed reply, or a missing Data or Cookie key, is
		// caught and leaves whatever items were added before the error, possibly none, in which
		// case getCookieStr gives null.
		Cookie cookie = new Cookie();
		try {
			JSONObject obj = new JSONObject(contentString);
			JSONArray cookieArray = obj.getJSONObject(Cookie.DATA).getJSONArray(Cookie.COOKIE);
			int length = cookieArray.length();
			for (int i = 0; i < length; i++) {
				CookieItem cookieItem = new CookieItem();
				JSONObject itemObj = cookieArray.getJSONObject(i);
				cookieItem.setName(ParserJSONUtil.getString(Cookie.NAME, itemObj));
				cookieItem.setValue(ParserJSONUtil.getString(Cookie.VALUE, itemObj));
				cookie.addCookieItem(cookieItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cookie;
	}

}
