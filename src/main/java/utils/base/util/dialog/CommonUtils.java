/*
 * Hands the context to ScreenUtil and returns its screen width and density unchanged, for dialog
 * code that sizes itself.
 */
package utils.base.util.dialog;

import android.content.Context;

import unnamed.ScreenUtil;

/**
 * Screen measures for sizing dialogs.
 */
public class CommonUtils {

	public static int getWidth(Context context) {
		return ScreenUtil.getScreenWidth(context);
	}

	public static float getDensity(Context context) {
		return ScreenUtil.getDensity(context);
	}
}
