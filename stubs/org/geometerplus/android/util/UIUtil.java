/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.android.util;

import android.content.Context;

public abstract class UIUtil {

	/**
	 * Runs action away from the screen's thread.
	 */
	public static void wait(String key, Runnable action, Context context) {
		new Thread(action, key).start();
	}
}
