package utils.base.util.player.util;

import utils.main.util.cache.UserCache;

/**
 * 缓存视频暂停时间
 */
public class TimerUtil {

    /**
     * 获得暂停时间
     * @param resource 缓存键
     * @return 暂停位置，无缓存时为0
     */
    public static final int getLastPostion(String resource) {
        int postion = UserCache.getInt(resource);
        // A negative cached value is treated as "no saved position" and becomes 0.
        return postion < 0 ? 0 : postion;
    }

    /**
     * 保存暂停时间
     * @param resource 缓存键
     * @param currentPosition 当前播放位置，大于0时才保存
     */
    public static final void savePostion(String resource, int currentPosition) {
        // Zero or negative positions are never stored, so a stale earlier position is kept.
        if (currentPosition > 0) {
            UserCache.cacheInt(resource, currentPosition);
        }
    }

    /**
     * 清除暂停时间缓存
     * @param resource 缓存键
     */
    public static final void clearPosition(String resource) {
        UserCache.clearCache(resource);
    }
}
