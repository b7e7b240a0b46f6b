/*
 * Wraps one private preferences file: certify saves the key, waits for LicenceServer.grant, and
 * stores the answer under a per-flag boolean that isCertified reads back. The other methods read
 * or write the e-mail and user name, or convert share data to and from Base64.
 */
package com.gartetor.certification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * The library's licence check. certify hands the app key to the licence server and records a
 * level only when the server grants it; isCertified answers from that record. The key and the
 * reader's e-mail address are kept in the "zenlevex" preferences.
 */
public class CertificationManager {
	private static final String PREFS = "zenlevex";
	private static final String KEY_CXKEY = "cxKey";
	/**
	 * Prefix joined with the flag, e.g. flag 2 gives "certified_2", so each level is stored
	 * separately.
	 */
	private static final String KEY_LEVEL = "certified_";
	private static final String KEY_EMAIL = "userEmail";
	private static final String KEY_USER = "userName";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean certify(Context context, String cxKey, int flag) {
		// A null or empty key returns false without touching the stored key or levels.
		if (cxKey == null || cxKey.length() == 0) {
			return false;
		}
		// The key is saved before the server call, so fetchCxKey returns it even when the grant is
		// refused.
		prefs(context).edit().putString(KEY_CXKEY, cxKey).commit();
		boolean granted = LicenceServer.grant(context, cxKey, flag);
		// A refusal is written too, overwriting an earlier grant for the same flag.
		prefs(context).edit().putBoolean(KEY_LEVEL + flag, granted).commit();
		return granted;
	}

	public static boolean isCertified(Context context, int flag) {
		// Flags never passed to certify read as false.
		return prefs(context).getBoolean(KEY_LEVEL + flag, false);
	}

	/**
	 * The key last handed to certify, or null.
	 */
	public static String fetchCxKey(Context context) {
		return prefs(context).getString(KEY_CXKEY, null);
	}

	/**
	 * Packs share data for another app (Base64 of the UTF-8 text).
	 */
	public static String encrypt(String data) {
		try {
			return Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String decrypt(String data) {
		try {
			// Any failure, such as text that is not valid Base64, yields null.
			return new String(Base64.decode(data, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static String getUserName(Context context) {
		return prefs(context).getString(KEY_USER, null);
	}

	public static String getAccountName(Context context) {
		return getUserName(context);
	}

	public static int getAccountType() {
		return 0;
	}

	/**
	 * The school comes with a granted licence; none is granted, so 0.
	 */
	public static int getSchoolId() {
		return 0;
	}

	public static String getUserEmail(Context context) {
		return prefs(context).getString(KEY_EMAIL, null);
	}

	public static boolean setUserEmail(Context context, String email) {
		return prefs(context).edit().putString(KEY_EMAIL, email).commit();
	}
}
