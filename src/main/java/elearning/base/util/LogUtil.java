/*
 * Wraps android.util.Log at error, info and warning level, and writes nothing unless
 * AppBuildConfig.CAN_LOG is true at run time.
 */
package elearning.base.util;

import android.util.Log;

import elearning.base.common.config.environment.AppBuildConfig;

public class LogUtil {
	public static void e(String tag, String msg) {
		if (AppBuildConfig.CAN_LOG) {
			Log.e(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (AppBuildConfig.CAN_LOG) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (AppBuildConfig.CAN_LOG) {
			Log.w(tag, msg);
		}
	}
}
