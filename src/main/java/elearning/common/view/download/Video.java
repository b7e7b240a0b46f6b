package elearning.common.view.download;

import utils.main.util.download.DownloadTask;

/**
 * 可下载的HLS视频：名称、下载任务和在目录中的层级
 */
public class Video {
	private String name;
	private DownloadTask downloadTask;
	private int level;

	public Video(String name, DownloadTask downloadTask, int level) {
		this.name = name;
		this.downloadTask = downloadTask;
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public DownloadTask getDownloadTask() {
		return downloadTask;
	}

	public int getLevel() {
		return level;
	}
}
