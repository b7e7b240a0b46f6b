/*
 * Holds the cookie name/value items read from the server and joins them into one Cookie request
 * header value. The public constants are the JSON keys used when requesting and parsing cookies.
 */
package elearning.common.cookie.model;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ListUtil;

/**
 * 拿到CookieItemList，对其进行解析
 * 需将解析的列表转换成http请求的Cookie
 * */
public class Cookie {
	
	public static final String SESSION_KEY = "SessionKey";
	public static final String NAME = "Name";
	public static final String VALUE = "Value";
	public static final String DATA = "Data";
	public static final String COOKIE = "Cookie";
	
	private static final String TITLE = ";";
	private static final String EQUALS = "=";
	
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
	
	/**
	 * Writes each item as name=value followed by ";" and then cuts off the last separator. For
	 * example, items (a,1) and (b,2) give "a=1;b=2". An empty list returns null, not "".
	 */
	public String getCookieStr() {
		if(ListUtil.isEmpty(cookieItemList)) {
			return null;
		} else {
			StringBuffer cookieBuffer = new StringBuffer();
			for(CookieItem cookieItem : cookieItemList) {
				cookieBuffer.append(cookieItem.getName())
					.append(EQUALS)
					.append(cookieItem.getValue())
					.append(TITLE);
			}
			return cookieBuffer.substring(0, cookieBuffer.length()-1);
		}
	}
}
