/*
 * Static facade over BaseCache for the global cache type. Each call passes its key and value
 * straight to BaseCache with TYPE filled in, so callers never choose the type. It keeps no state
 * of its own apart from that constant.
 */
package utils.main.util.cache;

/**
 * The global file of BaseCache.
 */
public class GlobalCache {
  /**
   * Passed to every BaseCache call below, so all reads and writes here use the global type and
   * never the user or temp one.
   */
  private static final int TYPE = CacheConstant.CacheType.GLOBAL;

  public static void cacheBoolean(String key, boolean value) {
    BaseCache.cacheBoolean(key, value, TYPE);
  }

  public static void cacheInt(String key, int value) {
    BaseCache.cacheInt(key, value, TYPE);
  }

  public static void cacheString(String key, String value) {
    BaseCache.cacheString(key, value, TYPE);
  }

  public static boolean getBoolean(String key) {
    return BaseCache.getBoolean(key, TYPE);
  }

  public static int getInt(String key, int defValue) {
    return BaseCache.getInt(key, TYPE, defValue);
  }

  public static String getString(String key) {
    return BaseCache.getString(key, TYPE);
  }

  public static String getString(String key, String defValue) {
    return BaseCache.getString(key, TYPE, defValue);
  }
}
