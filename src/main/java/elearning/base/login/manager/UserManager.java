/*
 * Loads the logged-in user either from the cached raw response or from the network, and keeps the
 * login id and password. Subclasses supply getResponseString and parseJson. getFromNetwork fetches
 * and parses the response, and only when a user is parsed does it save the credentials and the raw
 * response, so getFromLocal can later parse that same string again.
 */
package elearning.base.login.manager;

import android.content.Context;
import android.content.SharedPreferences;

import elearning.base.login.model.User;

import utils.main.util.cache.GlobalCache;
import utils.main.util.cache.UserReqCache;

public class UserManager {

	public static final String TAG_USER = "USER";
	public static final String TAG_LOGIN_ID = "LOGIN_ID";
	public static final String TAG_LOGIN_PWD = "LOGIN_PWD";

	public Context context;

	public UserManager(Context context) {
		this.context = context;
	}

	public User getFromLocal() {
		String json = UserReqCache.get(TAG_USER, TAG_USER);
		User user = parseJson(json);
		if (user != null) {
			user.setInfo(TAG_LOGIN_PWD, getLoginPassword());
			user.setInfo(TAG_LOGIN_ID, getLoginId());
		}
		return user;
	}

	/**
	 * Repeats the network login with the stored id and password.
	 */
	public User getFromNetwork() {
		return getFromNetwork(getLoginId(), getLoginPassword());
	}

	public User getFromNetwork(String id, String pwd) {
		String responseString = getResponseString(id, pwd);
		User user = parseJson(responseString);
		if (user != null) {
			saveLoginInfo(id, pwd);
			save(responseString);
			// The credentials are attached to the user as info entries, the same way getFromLocal
			// attaches the stored values.
			user.setInfo(TAG_LOGIN_PWD, pwd);
			user.setInfo(TAG_LOGIN_ID, id);
		}
		return user;
	}

	/**
	 * The base hooks return null, so on a plain UserManager both getFromNetwork and getFromLocal
	 * always yield null.
	 */
	public String getResponseString(String id, String pwd) {
		return null;
	}

	public User parseJson(String str) {
		return null;
	}

	/**
	 * 保存到globalCache
	 */
	public void saveLoginInfo(String id, String pwd) {
		GlobalCache.cacheString(TAG_LOGIN_ID, id);
		GlobalCache.cacheString(TAG_LOGIN_PWD, pwd);
	}

	/**
	 * Reads GlobalCache first. An empty value falls back to the USER shared preferences and is
	 * copied into GlobalCache. This class only reads those preferences; saveLoginInfo writes to
	 * GlobalCache alone.
	 */
	private String getLoginPassword() {
		String pwd = GlobalCache.getString(TAG_LOGIN_PWD, "");
		if (pwd.equals("")) {
			pwd = getSharedPreferences().getString(TAG_LOGIN_PWD, "");
			GlobalCache.cacheString(TAG_LOGIN_PWD, pwd);
		}
		return pwd;
	}

	private String getLoginId() {
		String loginId = GlobalCache.getString(TAG_LOGIN_ID, "");
		if (loginId.equals("")) {
			loginId = getSharedPreferences().getString(TAG_LOGIN_ID, "");
			GlobalCache.cacheString(TAG_LOGIN_ID, loginId);
		}
		return loginId;
	}

	public SharedPreferences getSharedPreferences() {
		return context.getApplicationContext().getSharedPreferences(TAG_USER, Context.MODE_PRIVATE);
	}

	public void save(String studentInfoString) {
		UserReqCache.put(TAG_USER, TAG_USER, studentInfoString);
	}
}
