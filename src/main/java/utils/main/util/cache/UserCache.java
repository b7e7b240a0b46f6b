/*
 * Static facade over BaseCache that is fixed to the user cache type. Each getter and setter
 * forwards to the matching BaseCache method with TYPE added. The two clear methods drop either one
 * key or every key of that type. Unlike GlobalCache, it also handles long values, int reads
 * without a default, and removal.
 */
package utils.main.util.cache;

/**
 * The user file of BaseCache: one file per logged-in user, emptied on log-out.
 */
public class UserCache {
  /**
   * The one cache type that every call in this class hands to BaseCache, so values written here
   * are read back only through the user type.
   */
  private static final int TYPE = CacheConstant.CacheType.USER;

  public static void cacheBoolean(String key, boolean value) {
    BaseCache.cacheBoolean(key, value, TYPE);
  }

  public static void cacheInt(String key, int value) {
    BaseCache.cacheInt(key, value, TYPE);
  }

  public static void cacheLong(String key, long value) {
    BaseCache.cacheLong(key, value, TYPE);
  }

  public static void cacheString(String key, String value) {
    BaseCache.cacheString(key, value, TYPE);
  }

  public static boolean getBoolean(String key) {
    return BaseCache.getBoolean(key, TYPE);
  }

  public static boolean getBoolean(String key, boolean defValue) {
    return BaseCache.getBoolean(key, TYPE, defValue);
  }

  public static int getInt(String key) {
    return BaseCache.getInt(key, TYPE);
  }

  public static int getInt(String key, int defValue) {
    return BaseCache.getInt(key, TYPE, defValue);
  }

  public static long getLong(String key, long defValue) {
    return BaseCache.getLong(key, TYPE, defValue);
  }

  public static String getString(String key) {
    return BaseCache.getString(key, TYPE);
  }

  public static String getString(String key, String defValue) {
    return BaseCache.getString(key, TYPE, defValue);
  }

  public static void clearAllCache() {
    BaseCache.clearAllCache(TYPE);
  }

  public static void clearCache(String key) {
    BaseCache.clearCache(key, TYPE);
  }
}
