/*
 * A lazily created singleton that forwards account, favorite and download calls to a
 * ScholarshipActionCallback set by the host. Until a callback is set, each query returns a
 * fallback value (null, -1 or false) and each action does nothing. getUsername4BookReader builds a
 * reader user name from the school id and the username.
 */
package com.gartetor.scholarship;

import com.elnoren.core.util.StringUtils2;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.scholarship.document.AccountResult;

public class ScholarshipManager {

	private static ScholarshipManager instance;
	
	private ScholarshipManager() {
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static ScholarshipManager getInstance() {
		if (null == instance) {
			instance = new ScholarshipManager();
		}
		return instance;
	}
	
	/**
	 * Checked on every call, so setting, replacing or clearing the callback takes effect at once.
	 */
	private ScholarshipActionCallback scholarshipActionCallback;
	
	public String getUsername() {
		return null != scholarshipActionCallback ? scholarshipActionCallback.getUsername() : null;
	}
	
	public int getSchoolId() {
		// Without a callback the school id is -1.
		return null != scholarshipActionCallback ? scholarshipActionCallback.getSchoolId() : -1;
	}
	
	public String getEmail() {
		return null != scholarshipActionCallback ? scholarshipActionCallback.getEmail() : null;
	}
	
	public boolean completeUserInfo(Object... params) {
		return null != scholarshipActionCallback ? scholarshipActionCallback.completeUserInfo(params) : false;
	}
	
	public AccountResult completeEmail(Object... params) {
		return null != scholarshipActionCallback ? scholarshipActionCallback.completeEmail(params) : null;
	}
	
	public String getUsername4BookReader() {
		String userName = getUsername();
		// A username of "guest" counts as unregistered; for example, school 12 with user "reader"
		// gives "12_SSREADERSDK_reader", while school 12 with "guest" gives
		// "12_SSREADERSDK_unRegister".
		if(!StringUtils2.isEmpty(userName) && !userName.equals("guest")){
			userName = getSchoolId() + "_SSREADERSDK_" + userName;
		} else {
			userName = getSchoolId() + "_SSREADERSDK_" + "unRegister";
		}
		return userName;
	}
	
	public void add2Favorite(RssFavoriteInfo favoriteInfo) {
		if (null != scholarshipActionCallback) {
			scholarshipActionCallback.onAdd2Favorite(favoriteInfo);
		}
	}
	
	public void deleteFromFavorite(RssFavoriteInfo favoriteInfo) {
		if (null != scholarshipActionCallback) {
			scholarshipActionCallback.onDeleteFromFavorite(favoriteInfo);
		}
	}
	
	public void onBookDownload(int schoolId, String dxid, String ssid, String d) {
		if (null != scholarshipActionCallback) {
			scholarshipActionCallback.onBookDownload(schoolId, dxid, ssid, d);
		}
	}
	
	public boolean isInFavorite(String id) {
		// Without a callback no item is reported as a favorite.
		return null != scholarshipActionCallback ? scholarshipActionCallback.isInFavorite(id) : false;
	}
	
	public ScholarshipActionCallback getScholarshipActionCallback() {
		return scholarshipActionCallback;
	}

	public void setScholarshipActionCallback(
			ScholarshipActionCallback scholarshipActionCallback) {
		this.scholarshipActionCallback = scholarshipActionCallback;
	}
	
}
