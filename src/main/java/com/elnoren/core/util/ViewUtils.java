package com.elnoren.core.util;

import android.app.Activity;
import android.view.View;

public class ViewUtils {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findChildView(View parent, int id) {
		return (T) parent.findViewById(id);
	}
}
