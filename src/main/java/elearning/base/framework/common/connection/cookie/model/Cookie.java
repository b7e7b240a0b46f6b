/*
 * Holds the cookie name/value items parsed from a server reply and joins them into one cookie
 * header string.
 */
package elearning.base.framework.common.connection.cookie.model;

import utils.main.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class Cookie {

	public static final String COOKIE = "Cookie";
	public static final String DATA = "Data";
	public static final String NAME = "Name";
	public static final String VALUE = "Value";
	public static final String SESSION_KEY = "SessionKey";

	private static final String EQUALS = "=";
	private static final String TITLE = ";";

	private List<CookieItem> cookieItemList = new ArrayList<CookieItem>();

	public List<CookieItem> getCookieItemList() {
		return cookieItemList;
	}

	public void addCookieItem(CookieItem cookieItem) {
		cookieItemList.add(cookieItem);
	}

	public void clearCookie() {
		cookieItemList.clear();
	}

	public String getCookieStr() {
		// Returns null when the list is empty. Otherwise each item becomes name=value followed by
		// a semicolon, and the final semicolon is cut off, so items a=1 and b=2 give a=1;b=2.
		String cookieStr = null;
		if (ListUtil.isEmpty(cookieItemList)) {
			return cookieStr;
		}

		StringBuffer strBuf = new StringBuffer();
		for (CookieItem item : cookieItemList) {
			strBuf.append(item.getName()).append(EQUALS).append(item.getValue()).append(TITLE);
		}
		cookieStr = strBuf.substring(0, strBuf.length() - 1);
		return cookieStr;
	}

}
