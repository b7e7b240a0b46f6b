/*
 * Caches request data in SharedPreferences files named by the caller, and records each written
 * file name as a key in the KEY_CACHE file so clearAll can find and wipe them later. Reads go
 * straight to the named file. Each put first records the name and then writes the value, with a
 * separate commit for each. removeCache and clearCache act on one file, and clearAll acts on every
 * recorded file.
 */
package utils.main.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import elearning.common.App;

import java.util.Map;
import java.util.Set;

/**
 * Description: 按文件名缓存请求数据，并在KEY_CACHE中记录所用的文件名
 */

public class UserReqCache {

  public static String get(String filePostfix, String key) {
    return get(filePostfix, key, null);
  }

  public static String get(String filePostfix, String key, String defValue) {
    return getSharedPreferences(filePostfix).getString(key, defValue);
  }

  public static int getInt(String filePostfix, String key) {
    return getInt(filePostfix, key, 0);
  }

  public static int getInt(String filePostfix, String key, int defValue) {
    return getSharedPreferences(filePostfix).getInt(key, defValue);
  }

  public static boolean getBoolean(String filePostfix, String key) {
    return getBoolean(filePostfix, key, false);
  }

  public static boolean getBoolean(String filePostfix, String key, boolean defValue) {
    return getSharedPreferences(filePostfix).getBoolean(key, defValue);
  }

  public static long getLong(String filePostfix, String key) {
    return getLong(filePostfix, key, 0);
  }

  public static long getLong(String filePostfix, String key, long defValue) {
    return getSharedPreferences(filePostfix).getLong(key, defValue);
  }

  public static Map<String, ?> getAll(String spName) {
    return getSharedPreferences(spName).getAll();
  }

  /**
   * The file name is recorded before the value, so if the second commit never happens the file is
   * still listed for clearAll.
   */
  public static void put(String spName, String key, String value) {
    // key缓存
    putStr(CacheConstant.UserConstant.KEY_CACHE, spName, "");
    // 内容缓存
    putStr(spName, key, value);
  }

  public static void putInt(String spName, String key, int value) {
    // key缓存
    putStr(CacheConstant.UserConstant.KEY_CACHE, spName, "");

    // The value goes in directly rather than through putStr, but the file name is recorded in the
    // same way as in put.
    SharedPreferences.Editor editor = getSharedPreferences(spName).edit();
    editor.putInt(key, value).commit();
  }

  public static void putLong(String spName, String key, long value) {
    // key缓存
    putStr(CacheConstant.UserConstant.KEY_CACHE, spName, "");

    SharedPreferences.Editor editor = getSharedPreferences(spName).edit();
    editor.putLong(key, value).commit();
  }

  public static void putBoolean(String spName, String key, boolean value) {
    // key缓存
    putStr(CacheConstant.UserConstant.KEY_CACHE, spName, "");

    SharedPreferences.Editor editor = getSharedPreferences(spName).edit();
    editor.putBoolean(key, value).commit();
  }

  /**
   * Deletes one key but leaves the file recorded in KEY_CACHE, even if the file ends up empty.
   */
  public static void removeCache(String spName, String key) {
    SharedPreferences.Editor editor = getSharedPreferences(spName).edit();
    editor.remove(key).commit();
  }

  /**
   * Drops the file's entry from KEY_CACHE, then empties the file with clear() rather than deleting
   * it.
   */
  public static void clearCache(String spName) {

    // 根据文件名spName清除对应的内容
    getSharedPreferences(CacheConstant.UserConstant.KEY_CACHE).edit().remove(spName).commit();
    clearSp(spName);

  }

  public static void clearAll() {
    // Each key here is a recorded file name; its value is always the empty string and is never
    // read.
    Map<String, ?> keys = getSharedPreferences(CacheConstant.UserConstant.KEY_CACHE).getAll();

    // Returns early when no file is recorded, so there is nothing to clear.
    if (keys == null || keys.keySet() == null || keys.keySet().size() == 0) {
      return;
    }

    for (String key : keys.keySet()) {
      clearSp(key);
    }

    // 清理KEY_CACHE
    clearSp(CacheConstant.UserConstant.KEY_CACHE);
  }

  public static int getSize(String spName) {
    // Counts the keys in the file, for example 0 for a file never written or one just cleared.
    return getSharedPreferences(spName).getAll().size();
  }

  /**
   * Empties the file but does not touch its entry in KEY_CACHE; the public methods handle that
   * step themselves.
   */
  private static void clearSp(String spName) {
    getSharedPreferences(spName).edit().clear().commit();
  }

  private static void putStr(String spName, String key, String value) {
    SharedPreferences.Editor editor = getSharedPreferences(spName).edit();
    editor.putString(key, value).commit();
  }

  /**
   * Opens the file from the application context on every call, in private mode.
   */
  private static SharedPreferences getSharedPreferences(String spName) {
    return App.getApplicationContext().getSharedPreferences(spName,
        Context.MODE_PRIVATE);
  }
}
