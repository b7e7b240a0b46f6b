package com.elnoren.core.util;

import android.content.Context;

/**
 * The brightness the user chose in the reader, kept in the "zenlevex" preferences; -1 when none
 * was chosen.
 */
public class ScreenBrightness {
	private static final String KEY = "screenBrightness";

	public static float getBrightness(Context context) {
		return context.getSharedPreferences("zenlevex", Context.MODE_PRIVATE).getFloat(KEY, -1f);
	}

	public static void setBrightness(Context context, float brightness) {
		context.getSharedPreferences("zenlevex", Context.MODE_PRIVATE).edit().putFloat(KEY, brightness).commit();
	}
}
