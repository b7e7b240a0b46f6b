/*
 * IntentService that sends one usage record per Intent on its worker thread and discards the
 * response. The user's name and school id are added as form fields: appended to the URL for GET,
 * or to the body for POST. Any failure is caught and the record is lost; the connection is always
 * released.
 */
package com.gartetor.statistics;

import android.app.IntentService;
import android.content.Intent;

import com.gartetor.statistics.dao.StatisticInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends each usage record it is given ("StatisticInfo" extra) to the statistics server, one at a
 * time; a record that cannot be sent is dropped.
 */
public class StatisticsService extends IntentService {

	public StatisticsService() {
		super("StatisticsService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		StatisticInfo info = (StatisticInfo) intent.getSerializableExtra("StatisticInfo");
		if (info == null) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			// A null user name becomes empty. For example, user "a b" and school 7 give
			// "&username=a+b&schoolid=7".
			String user = "&username=" + URLEncoder.encode(info.getUsername() == null ? "" : info.getUsername(), "UTF-8")
					+ "&schoolid=" + info.getSchoolId();
			// Only the exact string "POST" selects POST; any other value, including null, sends a
			// GET with the suffix on the URL.
			boolean post = "POST".equals(info.getMethod());
			conn = (HttpURLConnection) new URL(post ? info.getUrl() : info.getUrl() + user).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				// For POST, the suffix is appended to params, so params is expected to be a
				// form-encoded string.
				out.write((info.getParams() + user).getBytes("UTF-8"));
				out.close();
			}
			// Reading the response code makes the request actually go out; the code itself is
			// ignored.
			conn.getResponseCode();
		} catch (Exception e) {
		} finally {
			// Runs on success and failure alike, so each record releases its connection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
