/*
 * Singleton that answers who usage records belong to. It reads the user name and school id from
 * ScholarshipManager on every call instead of storing them, so it always reflects the current
 * values there.
 */
package com.gartetor.statistics;

import android.content.Context;

import com.gartetor.scholarship.ScholarshipManager;

/**
 * Who the usage records are for: the reader's user name and school.
 */
public class StatisticsManager {
	private static StatisticsManager instance;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized StatisticsManager getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsManager();
		}
		return instance;
	}

	public String getUsername() {
		return ScholarshipManager.getInstance().getUsername();
	}

	public int getSchoolId() {
		return ScholarshipManager.getInstance().getSchoolId();
	}
}
