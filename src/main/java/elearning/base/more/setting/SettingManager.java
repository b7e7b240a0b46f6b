/*
 * Holds three Wi-Fi-only preferences (course download, record sync and video playback) in memory
 * and writes each change through to UserCache. getIntance creates one shared instance on first
 * call, which reads the stored values once and defaults each to false. Each setter updates its
 * field and persists the value at once. destory drops the shared instance, so the next getIntance
 * reloads from UserCache.
 */
package elearning.base.more.setting;

import android.content.Context;

import utils.main.util.cache.UserCache;

public class SettingManager {
    private static final String KEY_DOWNLOAD_FILE_ONLY_WIFI = "key_download_file_only_wifi";
    private static final String KEY_SYNC_RECORD_ONLY_WIFI = "key_sync_record_only_wifi";
    private static final String KEY_PLAY_VIDEO_ONLY_WIFI = "key_play_video_only_wifi";

    private boolean downloadFileOnlyWifi;
    private boolean syncRecordOnlyWifi;
    private boolean playVideoOnlyWifi;

    private static SettingManager mIntance;

    /**
     * The context only matters on the first call, and the constructor ignores it anyway.
     */
    public static SettingManager getIntance(Context context) {
        if (mIntance == null) {
            mIntance = new SettingManager(context);
        }
        return mIntance;
    }

    /**
     * After this call, the next getIntance builds a fresh instance from whatever UserCache then
     * holds.
     */
    public static void destory() {
        mIntance = null;
    }

    /**
     * Because the constructor is public, separate instances can exist beside the shared one, each
     * with its own copy of the flags.
     */
    public SettingManager(Context context) {
        this.downloadFileOnlyWifi = UserCache.getBoolean(KEY_DOWNLOAD_FILE_ONLY_WIFI, false);
        this.syncRecordOnlyWifi = UserCache.getBoolean(KEY_SYNC_RECORD_ONLY_WIFI, false);
        this.playVideoOnlyWifi = UserCache.getBoolean(KEY_PLAY_VIDEO_ONLY_WIFI, false);
    }

    /**
     * This only persists the value. Callers must also set the field, as every setter does.
     */
    private void save(String key, boolean value) {
        UserCache.cacheBoolean(key, value);
    }

    /**
     * 仅在WIFI下下载课件
     */
    public boolean isDownloadFileOnlyWifi() {
        return downloadFileOnlyWifi;
    }

    /**
     * 仅在WIFI下下载课件
     */
    public void setDownloadFileOnlyWifi(boolean onlyWifi) {
        this.downloadFileOnlyWifi = onlyWifi;
        save(KEY_DOWNLOAD_FILE_ONLY_WIFI, onlyWifi);
    }

    /**
     * 仅在WIFI下同步数据
     */
    public boolean isSyncRecordOnlyWifi() {
        return syncRecordOnlyWifi;
    }

    /**
     * 仅在WIFI下同步数据
     */
    public void setSyncRecordOnlyWifi(boolean syncRecordOnlyWifi) {
        this.syncRecordOnlyWifi = syncRecordOnlyWifi;
        save(KEY_SYNC_RECORD_ONLY_WIFI, syncRecordOnlyWifi);
    }

    /**
     * 仅在WIFI下播放视频
     */
    public boolean isPlayVideoOnlyWifi() {
        return playVideoOnlyWifi;
    }

    /**
     * 仅在WIFI下播放视频
     */
    public void setPlayVideoOnlyWifi(boolean playVideoOnlyWifi) {
        this.playVideoOnlyWifi = playVideoOnlyWifi;
        save(KEY_PLAY_VIDEO_ONLY_WIFI, playVideoOnlyWifi);
    }
}
