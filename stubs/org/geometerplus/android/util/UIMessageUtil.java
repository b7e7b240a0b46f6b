/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.android.util;

import android.app.Activity;
import android.widget.Toast;

public abstract class UIMessageUtil {

	public static void showMessageText(Activity activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the string resource named key.
	 */
	public static void showErrorMessage(Activity activity, String key) {
		int id = activity.getResources().getIdentifier(key, "string", activity.getPackageName());
		showMessageText(activity, id != 0 ? activity.getString(id) : key);
	}
}
