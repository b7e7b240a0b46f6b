/*
 * Contract the host application implements so ScholarshipManager can read the signed-in user and
 * delegate account completion, favorites and book downloads.
 */
package com.gartetor.scholarship;

import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.scholarship.document.AccountResult;

public interface ScholarshipActionCallback {
	
	String getUsername();
	
	int getSchoolId();
	
	String getEmail();
	
	boolean completeUserInfo(Object... params);
	
	AccountResult completeEmail(Object... params);
	
	void onAdd2Favorite(RssFavoriteInfo favoriteInfo);
	
	void onDeleteFromFavorite(RssFavoriteInfo favoriteInfo);
	
	void onBookDownload(int schoolId, String dxid, String ssid, String d);
	
	boolean isInFavorite(String id);
	
}
