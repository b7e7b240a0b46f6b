/*
 * Holds one process-wide cookie string and fetches it through CookieManager on first use, or
 * whenever a fresh one is asked for.
 */
package elearning.base.framework.common.connection.cookie.manager;

import android.content.Context;
import android.text.TextUtils;

import elearning.base.framework.common.connection.cookie.model.Cookie;

public class CookieCache implements ICookieCache {
	private static CookieCache instance;
	private String cookie;
	private Context context;

	private CookieCache(Context context) {
		this.context = context;
	}

	public static CookieCache getInstance(Context context) {
		// Only the context from the first call is kept; contexts passed on later calls are
		// ignored.
		if (instance == null) {
			synchronized (CookieCache.class) {
				if (instance == null) {
					instance = new CookieCache(context);
				}
			}
		}
		return instance;
	}

	@Override
	public String getCookie() {
		// A null or empty stored value triggers a network fetch.
		return TextUtils.isEmpty(cookie) ? getNewCookie() : cookie;
	}

	@Override
	public String getNewCookie() {
		Cookie cookie = new CookieManager(context).getDataFromServer(null);
		this.cookie = cookie == null ? null : cookie.getCookieStr();
		return this.cookie;
	}

}
