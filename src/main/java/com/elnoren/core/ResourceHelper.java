/*
 * Each getter fixes a resource type and delegates to getResourceId, which searches the context's
 * own package. The getXxxResId methods are aliases of the matching getXxxId methods and return the
 * same values.
 */
package com.elnoren.core;

import android.content.Context;

/**
 * Looks resources up by type and name in the application's package at run time, so library code
 * needs no generated R class. Returns 0 when the name is not found.
 */
public class ResourceHelper {

	public static int getResourceId(Context context, String type, String name) {
		// getIdentifier takes name, type and package in that order; for example, getLayoutId(ctx,
		// "activity_bookshelf") looks for layout/activity_bookshelf in the app's package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getResourceId(context, "id", name);
	}

	public static int getStringId(Context context, String name) {
		return getResourceId(context, "string", name);
	}

	public static int getLayoutId(Context context, String name) {
		return getResourceId(context, "layout", name);
	}

	public static int getDrawableId(Context context, String name) {
		return getResourceId(context, "drawable", name);
	}

	public static int getAnimId(Context context, String name) {
		return getResourceId(context, "anim", name);
	}

	public static int getColorId(Context context, String name) {
		return getResourceId(context, "color", name);
	}

	public static int getDimenId(Context context, String name) {
		return getResourceId(context, "dimen", name);
	}

	public static int getIdResId(Context context, String name) {
		return getId(context, name);
	}

	public static int getStringResId(Context context, String name) {
		return getStringId(context, name);
	}

	public static int getLayoutResId(Context context, String name) {
		return getLayoutId(context, name);
	}

	public static int getAnimResId(Context context, String name) {
		return getAnimId(context, name);
	}

	public static int getDrawableResId(Context context, String name) {
		return getDrawableId(context, name);
	}
}
