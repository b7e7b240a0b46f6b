/*
 * Shows a course's table of contents as a scrolling tree and runs the download of each branch.
 * setAdapter creates the study-data and download-data helpers, so it must be called before
 * refreshData or download, which both use them. refreshData runs one reused callback: study
 * records and download tasks are rebuilt in doThread, and codes are then sent that doUI turns into
 * view and title bar updates. download passes a task to DownloadUtil, and its progress callbacks
 * are forwarded as messages to downloadHandler. That handler updates the matching branch view and,
 * once no task is downloading or waiting, recomputes the state or reloads all data.
 */
package utils.main.view.treeview.toc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import base.feature.course.CourseStudyAnalysisActivity;

import elearning.base.course.courseware.Branch;

import java.io.File;

import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.util.LogUtil;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadIndicator.INDICATOR_STATE;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.IDownloadIndicator;
import utils.main.view.treeview.TreeView;

public class TocTreeView extends TreeView{
	public static final int STATE_NORMAL = 0;//非下载状态，正常状态
	public static final int STATE_CAN_DOWNLOAD_ALL = 1; //全部可下载
	public static final int STATE_DOWNLOADING_ALL = 2;//全部正在下载
	public static final int STATE_COUNT_SIZE = 3;// 正在计算大小
	public static final int STATE_DOWNLOADED_ALL = 4;//全部下载完成
	
	
	public Course course;
	public String key;//区分当前数据绑定是哪个树

	private AsynCallback callback = null;
	public TocTreeViewAdapter adapter;
	private TocTreeViewStudyDataUtils studyDataUtils;
	protected TocTreeViewDownloadDataUtils downloadDataUtils;
	
	private int state = STATE_NORMAL;

	/**
	 * Message what 0 carries a progress update and what 1 a finished download. The branch is found
	 * by dropping the course-id prefix from the task key: for course "c1", key "c1_0_2" gives tag
	 * "0_2".
	 */
	private Handler downloadHandler = new Handler(){
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			DownloadIndicator indicator = (DownloadIndicator)msg.obj;
			DownloadTask task = indicator.task;
			String tag = downloadDataUtils.getBranchTagByDownloadTaskKey(task.key);
			Log.e("dispatchMessage "+task.key,tag );
			Branch branch = adapter.getBranch(tag);
			branch.setDownloadTask(task);
			
			// A branch under a collapsed parent has no row on screen, so its parents are opened
			// when the download starts.
			if(indicator.state == INDICATOR_STATE.START && !adapter.getShowingBranchs().contains(branch)){
				//下载开始，确保branch可见
				adapter.expandParentBranchs(branch);
			}
			
			TocBranchView branchView = adapter.getBranchView(branch);
			if(branchView != null){
				switch (msg.what) {
				case 0:
					branchView.doDownloadAction(indicator);
					break;
				case 1:
					branchView.onDownloadFinished();
					break;
				default:
					break;
				}
			}			
			
			// After the last running task finishes, a bulk download collapses the tree to its
			// roots and reloads everything; a single download only recomputes the state and the
			// title bar.
			if(indicator.state == INDICATOR_STATE.FINISHED && getDownloadTaskCount() == 0){
				if(state == STATE_DOWNLOADING_ALL){
					//全部下载完成，刷新数据
					adapter.showRootBranch();
					refreshData();
				}else{
					downloadDataUtils.refreshState();
					updateTitleBar();
				}
			}
			
			//如果有下载停止状态，并且当前有没有下载任务，则将外面显示的按钮改为可下载状态，并且刷新数据
			if(indicator.state==INDICATOR_STATE.PAUSE || 
			   indicator.state==INDICATOR_STATE.ERROR&&getDownloadTaskCount()==0){
				refreshData();
			}	
		
		}
	}; 
	
	public TocTreeView(Activity activity) {
		super(activity);
	}
	
	public TocTreeView(CourseStudyAnalysisActivity activity,String key,Course course){
		super(activity);
		this.activity = activity;
		this.key = key;
		this.course = course;
	}
	
	public TocTreeViewAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The download helper copies course when it is built, so course must already be set, as the
	 * three-argument constructor does.
	 */
	public void setAdapter(TocTreeViewAdapter adapter){
		this.adapter = adapter;
		studyDataUtils = new TocTreeViewStudyDataUtils(this, adapter);
		downloadDataUtils = new TocTreeViewDownloadDataUtils(this, adapter);
		adapter.notifyDataSetChanged();
	}
	
	public CourseStudyAnalysisActivity activity;
	
	//分三步刷新
	//1学习记录
	//2初始化下载状态
	//3刷新titleBar
	public void refreshData(){
		// The callback is built once and reused on later calls; key tells it which tree the data
		// belongs to.
		if(callback == null){
			callback = new AsynCallback(key,new Handler()){
				private static final int REFRESH_STUDY_DATA = 11;
				private static final int REFRESH_TITLEBAR = 12;

				@Override
				public void doUI(int what, Object data, Bundle bundle) {
					switch (what) {
					case REFRESH_STUDY_DATA:
						studyDataUtils.refreshBranchView();
						break;
					case REFRESH_TITLEBAR: 
						updateTitleBar();
						break;
					default:
						break;
					}
				}
				
				@Override
				public void doThread(){
					
					//查询dRecords和uRecordColls构建课程目录树分析学习状态缓存
					studyDataUtils.refreshStudyData();
					sendMessage(REFRESH_STUDY_DATA);
					
					//初始化DownloadTask
					if(state == STATE_NORMAL || getDownloadTaskCount() == 0){
						downloadDataUtils.initBranchDownloadTask();
					}
					sendMessage(REFRESH_TITLEBAR);
				}
						
			};
		}
		callback.run();
	}
	
	public void updateTitleBar(CourseStudyAnalysisActivity activity){
		this.activity = activity;
		updateTitleBar();
	}
	/**
	 * Does nothing in this class; it is called after each state change so the title bar can follow
	 * the state.
	 */
	public void updateTitleBar(){}
	
	public int getState() {
		return state;
	}

	public void setState(int titleBarState) {
		this.state = titleBarState;
	}
	
	//正在下载
	public int getDownloadTaskCount(){
		// Counts branches that are downloading or queued; the handler treats zero as meaning all
		// work is done.
		int count = 0;
		for(Branch branch : adapter.getBranchs()){
			if(branch.isDownloadingOrWaitingForDownload()) count ++;
		}
		return count;
	}
	
	//暂停下载
	public void stopDownloadAll(){
		// The state is set before the branches stop, so the title bar already offers "download
		// all" again.
		state = STATE_CAN_DOWNLOAD_ALL;
		updateTitleBar();
		for(Branch branch : adapter.getBranchs()){
			branch.stopDownload();
		}
	}
	
	
	public void download(DownloadTask downloadTask) {
		if(downloadTask != null){
			// Every progress update is forwarded as what 0. START and CANCLE rebuild the branch's
			// task. FINISHED registers the child task files with the course through
			// ResourceFactory, then queues what 1 with a 100 ms delay, behind the what 0 message
			// for the same indicator.
			IDownloadIndicator iDownloadIndicator = new IDownloadIndicator() {
				@Override
				public void onProgressChanged(final DownloadIndicator downloadIndicator) {
					
					final Message msg = new Message();
					msg.what=0;
					msg.obj = downloadIndicator;
					downloadHandler.sendMessage(msg);
					if(downloadIndicator.state==INDICATOR_STATE.START
							||downloadIndicator.state==INDICATOR_STATE.CANCLE){
						String tag  = downloadDataUtils.getBranchTagByDownloadTaskKey(downloadIndicator.task.key);
						Branch branch = adapter.getBranch(tag);
						downloadDataUtils.initBranchDownloadTask(branch);
					}

					if(downloadIndicator.state == INDICATOR_STATE.FINISHED){
						File[] files = new File[downloadIndicator.task.childDownloadTasks.size()];
						LogUtil.e("onProgressChanged", "files size :"+files.length);
						for(int i=0;i<files.length;i++){
							DownloadTask task = downloadIndicator.task.childDownloadTasks.get(i);
							files[i]= new File(task.filePath);
						}
						
						ResourceFactory.addFilesToMsf(course, files);

						Message msg2 = new Message();
						msg2.what = 1;
						msg2.obj = downloadIndicator;
						downloadHandler.sendMessageDelayed(msg2,100);
					}
					
				}
			};
			// All branch downloads share the DownloadUtil instance registered under
			// "BRANCH_DOWNLOAD_KEY".
			DownloadUtil.getInstance("BRANCH_DOWNLOAD_KEY").downloadFile(downloadTask, iDownloadIndicator);
		}
	}
	
	@Override
	public void fling(int velocityY) {
		// Halves the fling speed, so a fling of 1000 scrolls like one of 500.
		velocityY = velocityY / 2;
		super.fling(velocityY);
	}
}
