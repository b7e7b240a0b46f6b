/*
 * Keeps two per-user flags in caches: a once-per-day gate for the update prompt and a downloading
 * flag for the update package. isTodayFirstShow compares the date stored by saveLastShowTime with
 * today's date formatted the same way. Callers check it first and call saveLastShowTime after
 * showing the prompt. isHasNewVersion only reads the has_new_version boolean from UserCache.
 */
package elearning.course.util;

import android.text.TextUtils;

import utils.main.util.DateUtil;
import utils.main.util.cache.UserCache;
import utils.main.util.cache.UserReqCache;

public class CheckUpdateInfoUtil {

	private static final String TAG_LAST_SHOW_TIME = "LastShowTime";
    private static final String STATE_DOWNLOADING = "updateDownloadingState";
    /**
     * @return 当前检测版本是否为最新版本true-有更新，false-当前为最新版本
     */
	public static boolean isHasNewVersion() {
		return UserCache.getBoolean("has_new_version");
	}
    /**
     * 保存设置提示更新功能的时间为当天，当天只显示一次
     */
    public static void saveLastShowTime() {
        String exitLoginTime = DateUtil.getDateFromMillis(System.currentTimeMillis());
        UserReqCache.put(TAG_LAST_SHOW_TIME, TAG_LAST_SHOW_TIME, exitLoginTime);
    }

    /**
     * 获取上次提示更新的时间
     */
    private static String getLastShowTime() {
        String lastTime = UserReqCache.get(TAG_LAST_SHOW_TIME,
                TAG_LAST_SHOW_TIME);
        if (TextUtils.isEmpty(lastTime)) {
            // With nothing stored, a fixed date string is returned, so isTodayFirstShow always has
            // a non-empty value to compare and reports a first show unless today formats to that
            // same string.
            lastTime = "2017-10-23";
        }
        return lastTime;
    }

    /**
     * 检测是否当天第一次显示更新提示
     */
    public static boolean isTodayFirstShow() {
        String lastTime = getLastShowTime();
        String todayTime = DateUtil.getDateFromMillis(System.currentTimeMillis());
        // 上次提示的时间与今天一样，不显示
        if (lastTime.equals(todayTime)) {
            return false;
        }
        return true;
    }
    /**
     * 设置下载正在下载中
     */

    public static void setDownloadingStatue(){
        // Key and field are the same constant, matching the read in isDownloadingStatue.
        UserReqCache.putBoolean(STATE_DOWNLOADING, STATE_DOWNLOADING, true);
    }

    /**
     * 清除下载状态
     */
    public static void setUnDownloadingStatue(){
        UserReqCache.putBoolean(STATE_DOWNLOADING, STATE_DOWNLOADING, false);
    }

    /**
     * 获取当前下载状态
     */
    public static boolean isDownloadingStatue(){
        return UserReqCache.getBoolean(STATE_DOWNLOADING, STATE_DOWNLOADING);
    }
}
