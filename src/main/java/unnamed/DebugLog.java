/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package unnamed;

import android.util.Log;

public class DebugLog {
	private static final String TAG = "DebugLog";

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
