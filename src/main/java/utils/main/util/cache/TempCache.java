/*
 * Offers only clearing: it wipes every entry that BaseCache holds under the temp cache type.
 */
package utils.main.util.cache;

/**
 * The temp file of BaseCache, emptied on log-out.
 */
public class TempCache {

  public static void clear() {
    BaseCache.clearAllCache(CacheConstant.CacheType.TEMP);
  }
}
