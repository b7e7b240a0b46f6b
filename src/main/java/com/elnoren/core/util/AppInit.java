package com.elnoren.core.util;

/**
 * One-time start-up hook that the base activities call before their first onCreate.
 */
public class AppInit {
	private static boolean done;

	public static synchronized void init() {
		if (done) {
			return;
		}
		done = true;
	}
}
