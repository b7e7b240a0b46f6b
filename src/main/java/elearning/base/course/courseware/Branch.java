/*
 * A node of a courseware table-of-contents tree that extends Resource with child nodes, tree
 * display state, study-time totals and a download task. The duration setters keep studied and
 * remaining time, and their display strings, in step. Download queries go through the DownloadUtil
 * instance shared under DOWNLOAD_KEY.
 */
package elearning.base.course.courseware;

import java.io.File;
import java.io.Serializable;

import elearning.base.course.more.coursestatus.StudyStatusManager;
import utils.main.localserver.msf.config.Resource;
import utils.main.util.DateUtil;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadUtil;

public class Branch extends Resource implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean needRecord = true;
	public Branch[] childBranchs;
	public Branch() {
	}

	public Branch(String title, String id, Resource resource, String courseWareType) {
		this.title = title;
		this.id = id;
		// The given resource becomes the branch's only content entry.
		this.resources = new Resource[] { resource };
		this.courseWareType = courseWareType;
	}

	public String parentTag;
	public String tag;
	public boolean hasChilds() {
		return childBranchs != null && childBranchs.length != 0;
	}

	public boolean isExpanded = false;
	public int lvl = 0;
	public int studyTimes;
	public long studyDuration = 0;
	public String studyDurationString;
	private long durationUploaded = 0;
	private long durationUnupload = 0;
	public long surplusDuration = 0;
	public String surplusDurationString;
	public long requiredDuration = 0;

	private void setDuration() {
		// Studied time is uploaded plus not-yet-uploaded time, and remaining time is required
		// minus studied, floored at zero: required 600 and studied 450 gives 150, while studied
		// 700 gives 0.
		studyDuration = durationUnupload + durationUploaded;
		studyDurationString = StudyStatusManager.longToTimeSpan(studyDuration);
		surplusDuration = requiredDuration - studyDuration;
		surplusDuration = surplusDuration >= 0 ? surplusDuration : 0;
		surplusDurationString = StudyStatusManager.longToTimeSpan(surplusDuration);
	}
	
	public void setDurationUnupload(long duration) {
		this.durationUnupload = duration;
		setDuration();
	}
	
	public void setDurationUploaded(long duration) {
		this.durationUploaded = duration;
		setDuration();
	}
	
	public void setRequiredDuration(long newRequiredDuration) {
		this.requiredDuration = newRequiredDuration;
		// Only remaining time is recomputed, from the current studyDuration; set before any
		// duration, the remaining time equals the required time.
		surplusDuration = requiredDuration - studyDuration;
		surplusDuration = surplusDuration >= 0 ? surplusDuration : 0;
		surplusDurationString = StudyStatusManager.longToTimeSpan(surplusDuration);
	}

	public boolean hasContent() {
		return resources != null && resources.length != 0;
	}
	public boolean hasInitDownloadTask = false;
	public static final String DOWNLOAD_KEY = "BRANCH_DOWNLOAD_KEY";
	private DownloadTask downloadTask;
	public String courseWareType;
	public DownloadTask getDownloadTask() {
		return downloadTask;
	}
	public void setDownloadTask(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
		// Marks the task as assigned even when null is passed.
		hasInitDownloadTask = true;
	}
	public boolean isDownloading() {
		return DownloadUtil.getInstance(DOWNLOAD_KEY).isDownloading(downloadTask);
	}
	public boolean isWaitingForDownload() {
		return DownloadUtil.getInstance(DOWNLOAD_KEY).isWaitingForDownload(downloadTask);
	}
	public void stopDownload() {
		DownloadUtil.getInstance(DOWNLOAD_KEY).stopDownload(downloadTask);
	}
	
	public boolean isDownloadingOrWaitingForDownload() {
		return isDownloading() || isWaitingForDownload();
	}
	public void deleteDownload() {
		// Needs a download task set first; the file is deleted and the downloaded size reset only
		// if the file exists.
		File file = new File(downloadTask.filePath);
		if (file.exists()) {
			file.delete();
			downloadTask.hasDownloadSize = 0;
		}
	}
}
