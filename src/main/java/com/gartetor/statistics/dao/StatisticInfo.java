/*
 * Serializable record of one usage event, passed to StatisticsService as an Intent extra. It holds
 * the target URL, the form params, the method and the user identity. The service uses params only
 * when method is "POST".
 */
package com.gartetor.statistics.dao;

import java.io.Serializable;

/**
 * One usage record to send to the statistics server: its URL, optional form parameters, the
 * method (GET or POST) and who used the app.
 */
public class StatisticInfo implements Serializable {
	/**
	 * Fixed, so a record serialized into an Intent reads back under the same class version.
	 */
	private static final long serialVersionUID = 1L;

	private String url;
	private String params;
	/**
	 * Compared exactly against "POST"; every other value means GET.
	 */
	private String method;
	private String username;
	private int schoolId;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
}
