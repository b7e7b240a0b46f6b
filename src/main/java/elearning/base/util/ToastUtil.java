/*
 * Shows a short tip through TipsViewManager, using either a string resource resolved with the
 * context or the given text.
 */
package elearning.base.util;

import android.content.Context;

import elearning.base.util.tips.TipsViewManager;

public class ToastUtil {
	public static void toast(Context context, int stringId) {
		TipsViewManager.showShortTips(context, context.getResources().getString(stringId));
	}

	public static void toast(Context context, String content) {
		TipsViewManager.showShortTips(context, content);
	}

}
