package com.elnoren.download.book;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * The request headers of a download: user agent and, given a user name, basic authentication.
 */
public class DownloadRequestFactory {

	public static Header[] create(String userAgent, String username, String password) {
		List<Header> headers = new ArrayList<Header>();
		if (userAgent != null) {
			headers.add(new BasicHeader("User-Agent", userAgent));
		}
		if (username != null) {
			String credentials = username + ":" + (password == null ? "" : password);
			headers.add(new BasicHeader("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP)));
		}
		return headers.toArray(new Header[headers.size()]);
	}
}
