/*
 * Static typed wrappers over SharedPreferences that pick the preferences file from a cache type:
 * global, per-user or temp. Each write gets a fresh editor and commits synchronously. Each read
 * falls back to a default, which the short overloads fix as false, 0 or null. getSpName maps the
 * type to a file name, and for USER it appends the current user's id so each user gets a separate
 * file.
 */
package utils.main.util.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import elearning.common.App;

import java.util.Set;

public class BaseCache {
  private static final String TAG = "BaseCache";

  protected static void cacheBoolean(String key, boolean value, int cacheType) {
    // commit() writes synchronously on the calling thread, and its boolean result is ignored here
    // and in the other cache methods.
    getEditor(cacheType).putBoolean(key, value).commit();
  }

  protected static void cacheFloat(String key, float value, int cacheType) {
    getEditor(cacheType).putFloat(key, value).commit();
  }

  protected static void cacheInt(String key, int value, int cacheType) {
    getEditor(cacheType).putInt(key, value).commit();
  }

  protected static void cacheLong(String key, long value, int cacheType) {
    getEditor(cacheType).putLong(key, value).commit();
  }

  protected static void cacheString(String key, String value, int cacheType) {
    getEditor(cacheType).putString(key, value).commit();
  }

  protected static void cacheStringSet(String key, Set<String> value, int cacheType) {
    getEditor(cacheType).putStringSet(key, value).commit();
  }

  protected static boolean getBoolean(String key, int cacheType) {
    return getBoolean(key, cacheType, false);
  }

  protected static boolean getBoolean(String key, int cacheType, boolean defValue) {
    return getSharedPreferences(cacheType).getBoolean(key, defValue);
  }

  protected static float getFloat(String key, int cacheType) {
    return getFloat(key, cacheType, 0);
  }

  protected static float getFloat(String key, int cacheType, float defValue) {
    return getSharedPreferences(cacheType).getFloat(key, defValue);
  }

  protected static int getInt(String key, int cacheType) {
    return getInt(key, cacheType, 0);
  }

  protected static int getInt(String key, int cacheType, int defValue) {
    return getSharedPreferences(cacheType).getInt(key, defValue);
  }

  protected static long getLong(String key, int cacheType) {
    return getLong(key, cacheType, 0);
  }

  protected static long getLong(String key, int cacheType, long defValue) {
    return getSharedPreferences(cacheType).getLong(key, defValue);
  }

  protected static String getString(String key, int cacheType) {
    // Returns null when the key is absent from the chosen file.
    return getString(key, cacheType, null);
  }

  protected static String getString(String key, int cacheType, String defValue) {
    return getSharedPreferences(cacheType).getString(key, defValue);
  }

  protected static Set<String> getStringSet(String key, int cacheType) {
    return getStringSet(key, cacheType, null);
  }

  protected static Set<String> getStringSet(String key, int cacheType, Set<String> defValue) {
    return getSharedPreferences(cacheType).getStringSet(key, defValue);
  }

  protected static void clearAllCache(int cacheType) {
    // Wipes every key in the file chosen by cacheType; for USER that is only the current user's
    // file.
    getEditor(cacheType).clear().commit();
  }
  protected static void clearCache(final String key, int cacheType) {
    getEditor(cacheType).remove(key).commit();
  }

  private static SharedPreferences getSharedPreferences(int cacheType) {
    // The file is looked up from the application context on every call; no instance is kept in
    // this class.
    SharedPreferences sharedPreferences = App.getApplicationContext().getSharedPreferences(
        getSpName(cacheType), Context.MODE_PRIVATE);
    return sharedPreferences;
  }
  private static SharedPreferences.Editor getEditor(int cacheType) {
    return getSharedPreferences(cacheType).edit();
  }
  private static String getSpName(int cacheType) {
    // A cacheType outside the three cases falls through the switch and keeps this value, so for
    // example cacheType 5 reads and writes "global".
    String spName = CacheConstant.GlobalConstant.FILE_NAME;
    switch (cacheType) {
      case CacheConstant.CacheType.GLOBAL:
        spName = CacheConstant.GlobalConstant.FILE_NAME;
        break;
      case CacheConstant.CacheType.USER:
        // With no current user, the bare "user_" file is used, so data written then is not stored
        // under any user's id.
        if (App.getUser() == null) {
          Log.e(TAG, "BaseCache getSpName is empty.");
          spName = CacheConstant.UserConstant.FILE_NAME;
        } else {
          // For example, a user whose id is 42 gets the file "user_42".
          spName = CacheConstant.UserConstant.FILE_NAME + App.getUser().getId();
        }
        break;
      case CacheConstant.CacheType.TEMP:
        spName = CacheConstant.TempConstant.FILE_NAME;
        break;
    }
    return spName;
  }
}
