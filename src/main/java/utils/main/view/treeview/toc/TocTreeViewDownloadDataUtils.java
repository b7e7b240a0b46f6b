/*
 * Creates the download task of each branch for the tree's course and derives the tree's download
 * state from them. Task keys are the course id, "_" and the branch tag;
 * getBranchTagByDownloadTaskKey reverses this by cutting off the prefix by its length. A branch
 * whose task is null counts as having nothing left to download.
 */
package utils.main.view.treeview.toc;

import elearning.base.course.courseware.Branch;
import elearning.base.course.courseware.BranchManagerAnalysis;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.FSFile;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.LocalFileArchiver;

public class TocTreeViewDownloadDataUtils {
	private TocTreeView treeView;
	private Course course;  //treeView的course
	private TocTreeViewAdapter adapter;
	public Branch lastStudyedBranch = null;

	public TocTreeViewDownloadDataUtils(TocTreeView treeView, TocTreeViewAdapter adapter) {
		this.treeView = treeView;
		this.adapter = adapter;
		this.course = treeView.course;
	}
	
	public void refreshState(){
		//判断是否全部下载完成
		int count = 0;
		for(Branch branch : adapter.getBranchs()){
			if(branch.getDownloadTask()!=null) count ++;
		}
		// If any branch still has a task, "download all" is offered; otherwise everything counts
		// as downloaded.
		if(count > 0){
			treeView.setState(TocTreeView.STATE_CAN_DOWNLOAD_ALL);
		}else{
			treeView.setState(TocTreeView.STATE_DOWNLOADED_ALL);
		}
	}
	
	public void initBranchDownloadTask(){
		for(Branch branch : adapter.getBranchs()){
			// Branches whose hasInitDownloadTask is already true are skipped.
			if(!branch.hasInitDownloadTask){
				initBranchDownloadTask(branch);
			}
		}
		refreshState();//刷新状态
	}
	public boolean initBranchDownloadTask(Branch branch){
		DownloadTask task = null;
		// A task is created only when the course has a file system and the branch has reference
		// ids; otherwise the task is cleared. The result tells whether a task was set.
		if(treeView.course.fileSystem != null && branch.referenceIds != null){
			String downloadTaskKey = initDownloadTaskKey(course.id,branch.tag);
			task = BranchManagerAnalysis.initBranchDownloadTask(downloadTaskKey, treeView.getContext(), treeView.course, branch);
		}
		branch.setDownloadTask(task);
		return task != null;
	}
	
	public String initDownloadTaskKey(String courseId, String branchTag){
		return courseId+"_"+branchTag;
	}
	
	public String getBranchTagByDownloadTaskKey(String key){
		String courseTag = course.id+"_";
		return key.substring(courseTag.length());
	}
	
	/**
	 * Sums the bytes still to fetch: a file of 1000 bytes with 300 already cached adds 700. Cached
	 * files are looked up at the cache path plus "/" plus the file id.
	 */
	public long getAllBranchDownloadSize(){
		LocalFileArchiver archiver = LocalFileArchiver.getInstance(course.getCachePath());
		List<String> referenceIds = new ArrayList<String>();
		for(Branch branch:adapter.getBranchs()){
			if(branch.referenceIds != null){
				referenceIds.addAll(branch.referenceIds);
			}
		}
		List<FSFile> needDownloadfsFiles = course.fileSystem.getNeedDownloadFsFilesByIds(referenceIds);
		long length = 0;
		for(FSFile fsFile : needDownloadfsFiles){
			length += fsFile.length;
			File file = new File(course.getCachePath()+"/"+fsFile.id);
			length -= archiver.getFileLength(file);
		}
		return length;
	}
	
}
