/*
 * Fetches a typed result T either from a per-user string cache or from a server, with subclasses
 * supplying the request (getResponseString) and the parser (parse). getDataLocalPriority and
 * getDataServerPriority combine getDataFromLocal and getDataFromServer, each falling back to the
 * other when the first returns null. getDataFromServer stores the raw response string under TAG
 * before parsing it, so a later local read parses the same text. Caching is on only when a parent
 * tag reaches the constructor.
 */
package elearning.base.framework.common.connection;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import utils.main.util.cache.UserReqCache;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * 网络数据请求中转处理类
 *
 */
public class AbstractManager<T> {

	public Bundle bundle;

	public Context context;

	public String TAG = "DEFAULT_TAG";

	public boolean needCache = true;

	/**
	 * 
	 * @param context
	 * @param parentTag
	 *            如果有缓存需求，需要用tag区分，一般用相同或者同类请求区分为好 请求方法会改变， 所以不能用请求方法
	 */
	public AbstractManager(Context context, String parentTag) {
		// A null parentTag turns caching off, so getDataFromLocal returns null and save writes
		// nothing. With a tag, a logged-in user with login id 42 and tag CookieManager gives TAG
		// 42_CookieManager, keeping cached replies apart per user.
		if (parentTag != null) {
			if (App.user != null)
				TAG = App.user.getLoginId() + "_" + parentTag;
			else
				TAG = parentTag;
			needCache = true;
		} else {
			needCache = false;
		}
		this.context = context;
	}

	public AbstractManager(Context context) {
		this(context, null);
	}

	public AbstractManager() {
		this(null, null);
	}

	public T getDataLocalPriority(Bundle b) {
		this.bundle = b;
		T t = getDataFromLocal(b);
		if (t == null)
			t = getDataFromServer(b);
		return t;
	}

	public T getDataServerPriority(Bundle b) {
		bundle = b;
		T t = getDataFromServer(b);
		if (t == null)
			t = getDataFromLocal(b);
		return t;
	}

	public T getDataFromLocal(Bundle b) {
		bundle = b;
		if (!needCache) {
			return null;
		} else {
			// TAG serves as both cache keys, and parse receives whatever UserReqCache returns for
			// them.
			String contentString = UserReqCache.get(TAG, TAG, "");
			return parse(contentString);
		}
	}

	public T getDataFromServer(Bundle b) {
		// When App reports logout, no request is made and getDef's value is returned, which is
		// null unless a subclass overrides it.
		if (isLogout())
			return getDef();
		bundle = b;
		String contentString = getResponseString(b);
		// A null response is not cached but is still handed to parse, so subclasses must accept
		// null input.
		if (contentString != null && needCache) {
			save(contentString);
		}
		return parse(contentString);
	}

	public boolean isLogout() {
		return App.isLogout();
	}

	protected T getDef() {
		return null;
	}

	protected String getResponseString(Bundle b) {
		return null;
	}

	protected T parse(String contentString) {
		return null;
	}

	protected void save(String content) {
		if (needCache) {
			UserReqCache.put(TAG, TAG, content);
		}
	}

	public void clear() {
		UserReqCache.clearCache(TAG);
	}

	protected void addParam(Bundle b, List<BasicNameValuePair> list, String key) {
		list.add(new BasicNameValuePair(key, b.getString(key)));
	}

	protected boolean isJsonArrayEmpty(JSONArray arr) {
		return arr == null || arr.length() <= 0;
	}

}
