/*
 * Stand-in for the reader library's licence server (the service that checks an app key and
 * grants certification levels). It always refuses: no key passes and no level is granted.
 */
package com.gartetor.certification;

import android.content.Context;

public class LicenceServer {

	/**
	 * Asks the server to grant level flag for key; the answer is always a refusal.
	 */
	public static boolean grant(Context context, String key, int flag) {
		return false;
	}
}
