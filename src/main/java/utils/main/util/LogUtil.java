/*
 * Forwards error, info and warning messages to android.util.Log with the given tag, writing each
 * only while AppBuildConfig.CAN_LOG is true.
 */
package utils.main.util;

import android.util.Log;

import elearning.common.config.environment.AppBuildConfig;

/**
 * 日志工具，仅在配置允许时输出
 */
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
