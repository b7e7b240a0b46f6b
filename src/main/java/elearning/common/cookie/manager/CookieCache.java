/*
 * Keeps one process-wide cookie string for HTTP requests. It fetches the cookie from the server
 * through CookieManager only when none is held or a refresh is asked for, and each fetch replaces
 * the held value.
 */
package elearning.common.cookie.manager;

import android.content.Context;
import android.text.TextUtils;

import elearning.common.cookie.model.Cookie;

public class CookieCache implements ICookieCache {
	
	private static CookieCache instance;
	
	private String cookie;
	
	private Context context;
	
	private CookieCache(Context context) {
		this.context = context;
	}
	
	/**
	 * Only the context from the first call is kept; later calls return the same object whatever
	 * context they pass.
	 */
	public static CookieCache getInstance(Context context) {
		if(instance == null) {
			synchronized(CookieCache.class) {
				if(instance == null) {
					instance = new CookieCache(context);
				}
			}
		}
		return instance;
	}

	@Override
	public String getCookie() {
		// A null or empty held value triggers a server fetch, so after a failed fetch the held
		// value stays null and the next call tries again.
		return !TextUtils.isEmpty(cookie) ? cookie : getNewCookie();
	}

	@Override
	public String getNewCookie() {
		CookieManager manager = new CookieManager(context);
		Cookie cook = manager.getDataFromServer(null);
		cookie = cook == null ? null : cook.getCookieStr();
		return cookie;
	}

}
