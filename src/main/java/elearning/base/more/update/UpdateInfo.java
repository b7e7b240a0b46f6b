/*
 * Holds one available app update: where to fetch it, where the APK is saved, its version and text,
 * plus the download task used to query progress. Download state is looked up in DownloadUtil under
 * DOWNLOAD_KEY, the key the update views also use.
 */
package elearning.base.more.update;

import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadUtil;

public class UpdateInfo {
	
	public static final String DOWNLOAD_KEY = "VERSION_UPDATE_DOWNLOAD_KEY";
	
	private DownloadTask downloadTask;
	public String url = null;
	public String path;
	public String packageName;
	public String version;
	public String ErrorMessage;
	public String description;
	
	public DownloadTask getDownloadTask() {
		return downloadTask;
	}
	public void setDownloadTask(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}
	
	/**
	 * Needs setDownloadTask first; UpdateInfoManager sets it only on updates it keeps.
	 */
	public boolean hasDownload(){
		return downloadTask.hasDownload();
	}
	
	public boolean isDownloading(){
		return DownloadUtil.getInstance(DOWNLOAD_KEY).isDownloading(downloadTask);
	}
	
}
