/*
 * Shows a short tip through TipsViewManager, either from a string resource id resolved with the
 * context or from a given message.
 */
package utils.main.util;

import android.content.Context;

import utils.main.util.tips.TipsViewManager;

public class ToastUtil {
	/**
	 * 资源Toast
	 * 
	 * @param resId
	 */
	public static void toast(Context context, int resId) {
		TipsViewManager.showShortTips(context, context.getResources().getString(resId));
	}

	/**
	 * 字符串Toast
	 * 
	 * @param msg
	 */
	public static void toast(Context context, String msg) {
		TipsViewManager.showShortTips(context, msg);
	}
}
