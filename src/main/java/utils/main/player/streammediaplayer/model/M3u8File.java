package utils.main.player.streammediaplayer.model;

import android.text.TextUtils;

import java.io.File;

import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.player.streammediaplayer.util.DownloadUtil;
import utils.main.player.streammediaplayer.util.M3u8Util;
import utils.main.util.cache.GlobalCache;
import utils.main.util.download.FileUtil;

/**
 * @ClassName: M3u8File
 * @Description: m3u8访问本地文件类
 */
public class M3u8File {

    private static final String SUFFIX = ".m3u8";

    private String localUrl;
    private String url;
    private String absolutePath;
    private String localPath;
    private String folderPath;
    private String courseId;
    private String fileName;
    private String localHost;
    private String lastLocalHost;

    public M3u8File(String courseId, String url) {
        this.courseId = courseId;
        this.url = url;
        this.localUrl = url.replaceFirst("http://", ResourceFactory.getLocalHost() + "/");
        this.fileName = M3u8Util.getFileName(url);
        this.absolutePath = M3u8Util.getAbsolutePath(url, courseId, fileName);
        // The rewritten copy sits beside the downloaded one, named by genLocalPath.
        this.localPath = genLocalPath(absolutePath);
        this.folderPath = M3u8Util.getFolderPath(url, courseId, fileName);
        this.localHost = ResourceFactory.getLocalHost();
        // When nothing is cached this is "", so any non-empty current host counts as changed and
        // forces a rewrite on the first checkFile.
        this.lastLocalHost = GlobalCache.getString(url, "");
    }

    /**
     * @return the absolutePath
     */
    public String getAbsolutePath() {
        return absolutePath;
    }

    /**
     * @param absolutePath the absolutePath to set
     */
    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    /**
     * @return the localPath
     */
    public String getLocalPath() {
        return localPath;
    }

    /**
     * @param localPath the localPath to set
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * @return the folderPath
     */
    public String getFolderPath() {
        return folderPath;
    }

    /**
     * @param folderPath the folderPath to set
     */
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLastLocalHost() {
        return lastLocalHost;
    }

    public void setLastLocalHost(String lastLocalHost) {
        this.lastLocalHost = lastLocalHost;
    }

    public String getLocalHost() {
        return localHost;
    }

    public void setLocalHost(String localHost) {
        this.localHost = localHost;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Inserts "_" before the final ".m3u8" suffix, e.g. ".../a.m3u8" becomes ".../a_.m3u8"; a path
     * without that suffix just gets "_" appended.
     */
    private static String genLocalPath(String absolutePath) {
        StringBuffer sb = new StringBuffer();
        if (absolutePath.endsWith(SUFFIX)) {
            sb.append(absolutePath.substring(0, absolutePath.lastIndexOf(SUFFIX))).append("_").append(SUFFIX);
        } else {
            sb.append(absolutePath).append("_");
        }
        return sb.toString();
    }

    public void checkFile() {
        if (!isFileExist(absolutePath)) {
            DownloadUtil.downloadFile(url, absolutePath);
            // The old rewritten copy came from the previous original, so it is removed before
            // being rebuilt from the fresh download.
            FileUtil.deleteFile(new File(localPath));
            M3u8Util.genLocalFile(this);
        } else if (!isFileExist(localPath)) {
            M3u8Util.genLocalFile(this);
        } else if (!TextUtils.equals(lastLocalHost, localHost)) {
            FileUtil.deleteFile(new File(localPath));
            M3u8Util.genLocalFile(this);
        }
    }

    /**
     * Persists the host under the url key so the next M3u8File built for this url reads it as
     * lastLocalHost and skips an unneeded rewrite.
     */
    public void refreshLocalHost() {
        if (!TextUtils.equals(lastLocalHost, localHost)) {
            lastLocalHost = localHost;
            GlobalCache.cacheString(url, lastLocalHost);
        }
    }

    private boolean isFileExist(String path) {
        File file = new File(path);
        return file.exists();
    }

}
