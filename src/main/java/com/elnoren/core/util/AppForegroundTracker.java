package com.elnoren.core.util;

import android.content.Context;

/**
 * Counts the application's started activities to tell whether the app is in the foreground.
 */
public class AppForegroundTracker {
	private static AppForegroundTracker instance;
	private int created;
	private int started;

	private AppForegroundTracker() {
	}

	public static synchronized AppForegroundTracker getInstance(Context context) {
		if (instance == null) {
			instance = new AppForegroundTracker();
		}
		return instance;
	}

	public void activityCreated() {
		created++;
	}

	public void activityStarted() {
		started++;
	}

	public void activityStopped() {
		if (started > 0) {
			started--;
		}
	}

	public boolean isInBackground() {
		return created > 0 && started == 0;
	}
}
