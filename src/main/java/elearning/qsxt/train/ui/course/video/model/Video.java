/*
 * Holds one node of a class's video tree as parsed by VideoManager: name, address (content), size,
 * level, whether it is a leaf, and a local path built from the address. The download task is not
 * parsed; the download screen attaches one when it is missing, and it then stays with this object.
 */
package elearning.qsxt.train.ui.course.video.model;

import utils.main.util.download.DownloadTask;

/**
 * A node of a class's video tree (Resource/GetVideoList): a chapter, or a video (end node) with its address, size and local file.
 */
public class Video {
	private String name;
	private String content;
	private long contentSize;
	private String filePath;
	/**
	 * Depth as sent by the server; nothing here checks it against endNode.
	 */
	private int level;
	private boolean endNode;
	/**
	 * Null until a screen attaches one; VideoDownloadActivity creates a task only while this is
	 * null.
	 */
	private DownloadTask downloadTask;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getContentSize() {
		return contentSize;
	}

	public void setContentSize(long contentSize) {
		this.contentSize = contentSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isEndNode() {
		return endNode;
	}

	public void setEndNode(boolean endNode) {
		this.endNode = endNode;
	}

	public DownloadTask getDownloadTask() {
		return downloadTask;
	}

	public void setDownloadTask(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}
}
