/*
 * Builds and tracks each branch's download task. A task's key is the course id, an underscore and
 * the branch tag, and the tag is recovered by removing that prefix. refreshState derives the
 * tree's state from whether any branch still has a task. getAllBranchDownloadSize estimates the
 * bytes still to fetch, counting partial files already in the cache.
 */
package elearning.common.view.treeview.toc;

import elearning.base.course.courseware.Branch;
import elearning.base.course.courseware.BranchManagerAnalysis;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.FSFile;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.LocalFileArchiver;

/**
 * 课程目录下载工具类
 * 
 * 
 */
public class TocTreeViewDownloadDataUtils {
	private TocTreeView treeView;
	private TocTreeViewAdapter adapter;
	private Course course;
	public Branch lastStudyedBranch = null;

	public TocTreeViewDownloadDataUtils(TocTreeView treeView, TocTreeViewAdapter adapter) {
		this.treeView = treeView;
		this.adapter = adapter;
		this.course = treeView.course;
	}

	public void refreshState() {
		// Any branch holding a task gives CAN_DOWNLOAD_ALL; no task at all gives DOWNLOADED_ALL.
		int count = 0;
		for (Branch branch : adapter.getBranchs()) {
			if (branch.getDownloadTask() != null) {
				count++;
			}
		}
		if (count > 0) {
			treeView.setState(TocTreeView.STATE_CAN_DOWNLOAD_ALL);
		}
		else {
			treeView.setState(TocTreeView.STATE_DOWNLOADED_ALL);
		}
	}

	public void initBranchDownloadTask() {
		// Skips branches whose hasInitDownloadTask is set, then recomputes the state.
		for (Branch branch : adapter.getBranchs()) {
			if (!branch.hasInitDownloadTask) {
				initBranchDownloadTask(branch);
			}
		}
		refreshState();
	}

	public boolean initBranchDownloadTask(Branch branch) {
		DownloadTask downloadTask = null;
		// A null task is stored when the course has no file system or the branch has no reference
		// ids, replacing any earlier task. The return value says whether a task was set.
		if (treeView.course.fileSystem != null && branch.referenceIds != null) {
			String downloadTaskKey = initDownloadTaskKey(course.id, branch.tag);
			downloadTask = BranchManagerAnalysis.initBranchDownloadTask(downloadTaskKey, treeView.getContext(), treeView.course, branch);
		}
		branch.setDownloadTask(downloadTask);
		return downloadTask != null;
	}

	public String initDownloadTaskKey(String courseId, String branchTag) {
		return courseId + "_" + branchTag;
	}

	public String getBranchTagByDownloadTaskKey(String key) {
		// Only the prefix length is used and is not checked, so course "c7" with key "c7_0_3"
		// gives "0_3".
		String courseTag = course.id + "_";
		return key.substring(courseTag.length());
	}

	public long getAllBranchDownloadSize() {
		LocalFileArchiver archiver = LocalFileArchiver.getInstance(course.getCachePath());
		List<String> allKeys = new ArrayList<String>();

		for (Branch branch : adapter.getBranchs()) {
			if (branch.referenceIds != null) {
				allKeys.addAll(branch.referenceIds);
			}
		}

		// Ids are collected from all branches, and the file system picks those that still need
		// downloading.
		List<FSFile> needDownloadfsFiles = course.fileSystem.getNeedDownloadFsFilesByIds(allKeys);

		long size = 0;
		for (FSFile fsFile : needDownloadfsFiles) {
			size += fsFile.length;

			//统计断点下载数据
			File localFile = new File(course.getCachePath() + "/" + fsFile.id);
			// Cached bytes are subtracted so interrupted downloads count only their remainder. A
			// 1000-byte file with 400 cached bytes adds 600.
			size -= archiver.getFileLength(localFile);

		}
		return size;
	}

}
