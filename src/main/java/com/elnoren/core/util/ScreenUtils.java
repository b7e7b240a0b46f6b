package com.elnoren.core.util;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtils {

	/**
	 * Sets the window brightness, 0..1.
	 */
	public static void setBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		activity.getWindow().setAttributes(lp);
	}
}
