/*
 * Shows a course's table of contents as a tree of branches that can be downloaded one at a time or
 * all together, and sets the title bar's right button from a shared download state. setAdapter
 * must run before refreshData or any download method, because it creates the study and download
 * helpers those methods call. refreshData loads study data and download tasks in the callback's
 * doThread and sends UI steps to doUI as messages. download() registers a listener that forwards
 * progress events to downloadHandler. That handler updates the branch's row and resets the state
 * when the last task finishes, pauses or fails.
 */
package elearning.common.view.treeview.toc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import elearning.base.course.courseware.Branch;
import elearning.base.course.courseware.page.CourseStudyAnalysisPage;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.treeview.TreeView;

import java.io.File;

import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadIndicator.INDICATOR_STATE;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.IDownloadIndicator;

/**
 * 课程目录
 * 
 * 
 */
public class TocTreeView extends TreeView {

	protected TocTreeViewDownloadDataUtils downloadDataUtils;
	private TocTreeViewStudyDataUtils studyDataUtils;
	public TocTreeViewAdapter adapter;

	private AsynCallback callback = null;

	public static final int STATE_NORMAL = 0;
	public static final int STATE_CAN_DOWNLOAD_ALL = 1;
	public static final int STATE_DOWNLOADING_ALL = 2;
	public static final int STATE_COUNT_SIZE = 3;
	public static final int STATE_DOWNLOADED_ALL = 4;

	/**
	 * Holds one of the STATE_ constants. getTitleBarStyleByState reads it, refreshState in the
	 * download helper overwrites it, and the download methods set it directly.
	 */
	private int state = STATE_NORMAL;

	public CourseStudyAnalysisPage page;
	public Course course;
	public String key;

	public TocTreeView(CustomActivity customActivity) {
		super(customActivity);
	}

	public TocTreeView(CourseStudyAnalysisPage page, String key, Course course) {
		super(page.customActivity);
		this.page = page;
		this.key = key;
		this.course = course;
	}

	public TocTreeViewAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Both helpers are rebuilt for the new adapter each time, so they never point at an old one.
	 * notifyDataSetChanged then rebuilds the container's rows.
	 */
	public void setAdapter(TocTreeViewAdapter adapter) {
		this.adapter = adapter;
		this.studyDataUtils = new TocTreeViewStudyDataUtils(this, adapter);
		this.downloadDataUtils = new TocTreeViewDownloadDataUtils(this, adapter);
		adapter.notifyDataSetChanged();
	}

	public void refreshData() {
		// The callback is built once and reused, so every later refresh reruns the same body with
		// the same key.
		if (callback == null) {
			callback = new AsynCallback(key, new Handler()) {
				private static final int REFRESH_STUDY_DATA = 11;
				private static final int REFRESH_TITLEBAR = 12;

				public void doUI(int what, Object param, Bundle data) {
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

				public void doThread() {
					// The loading view covers only the study-data load. The download-task setup
					// below runs after it is hidden.
					page.showLoadingView();
					studyDataUtils.refreshStudyData();
					sendMessage(REFRESH_STUDY_DATA);
					page.hideLoadingView();

					// Tasks are rebuilt only when no download-all is in progress or no branch is
					// downloading or waiting, so running tasks are not replaced.
					// initBranchDownloadTask() also calls refreshState, which resets state to
					// CAN_DOWNLOAD_ALL or DOWNLOADED_ALL.
					if (state == STATE_NORMAL || getDownloadTaskCount() == 0) {
						downloadDataUtils.initBranchDownloadTask();
					}

					// Sent last so the title bar reflects the state refreshState just set.
					sendMessage(REFRESH_TITLEBAR);
				}
			};
		}
		callback.run();
	}

	public void updateTitleBar() {
		// Only the current page's title bar is touched, so a refresh on a page in the background
		// changes nothing on screen.
		if (page.customActivity.currentPage == page) {
			page.updateTitleBar(getTitleBarStyleByState());
		}
	}

	/**
	 * Changes page.titleBarStyle in place and returns that same object. NORMAL and DOWNLOADED_ALL
	 * share one style with an empty label, and the other three states each set their own label
	 * text.
	 */
	public TitleBarStyle getTitleBarStyleByState() {
		switch (state) {
		case STATE_NORMAL:
		case STATE_DOWNLOADED_ALL:
			page.titleBarStyle.rightElementStyle = 5;
			page.titleBarStyle.rightElementBody = "";
			break;
		case STATE_CAN_DOWNLOAD_ALL:
			page.titleBarStyle.rightElementStyle = 2;
			page.titleBarStyle.rightElementBody = "下载全部";
			break;
		case STATE_DOWNLOADING_ALL:
			page.titleBarStyle.rightElementStyle = 2;
			page.titleBarStyle.rightElementBody = "停止全部";
			break;
		case STATE_COUNT_SIZE:
			page.titleBarStyle.rightElementStyle = 2;
			page.titleBarStyle.rightElementBody = "正在计算大小";
			break;
		}
		return page.titleBarStyle;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getAllBranchDownloadSize() {
		// State is COUNT_SIZE only while the size is summed. Afterwards it is always
		// CAN_DOWNLOAD_ALL, whatever it was before. The title bar is not updated here.
		state = STATE_COUNT_SIZE;
		long size = downloadDataUtils.getAllBranchDownloadSize();
		state = STATE_CAN_DOWNLOAD_ALL;
		return size;
	}

	public int getDownloadTaskCount() {
		int count = 0;
		// Counts over every branch in the tree, not only the rows shown.
		for (Branch branch : adapter.getBranchs()) {
			if (branch.isDownloadingOrWaitingForDownload()) {
				count++;
			}
		}
		return count;
	}

	public void downloadAll() {
		// The title bar switches to the downloading label before any task is started.
		state = STATE_DOWNLOADING_ALL;
		updateTitleBar();

		if (getDownloadTaskCount() == 0) {
		}

		downloadAllRecursion(adapter.rootBranchs);
	}

	/**
	 * Walks the tree depth-first, so a parent's task starts before its children's. Branches with
	 * no task, or already downloading, are skipped.
	 */
	public void downloadAllRecursion(Branch[] branchs) {
		if (branchs != null) {
			for (Branch branch : branchs) {
				if (branch.getDownloadTask() != null && !branch.isDownloading()) {
					download(branch.getDownloadTask());
				}
				downloadAllRecursion(branch.childBranchs);
			}
		}
	}

	public void stopDownloadAll() {
		state = STATE_CAN_DOWNLOAD_ALL;
		updateTitleBar();

		// stopDownload is called on every branch, not only on those downloading.
		for (Branch branch : adapter.getBranchs()) {
			branch.stopDownload();
		}
	}

	public void download(DownloadTask downloadTask) {
		if (downloadTask != null) {
			// Each progress event goes to downloadHandler as message 0. On START the branch's task
			// is rebuilt. The tag comes from the task key with the course-id prefix removed, so
			// key "c1_0_2" gives tag "0_2".
			IDownloadIndicator iDownloadIndicator = new IDownloadIndicator() {
				public void onProgressChanged(DownloadIndicator downloadIndicator) {

					Message msg = new Message();
					msg.what = 0;
					msg.obj = downloadIndicator;
					downloadHandler.sendMessage(msg);

					if (downloadIndicator.state == INDICATOR_STATE.START) {
						String tag = downloadDataUtils.getBranchTagByDownloadTaskKey(downloadIndicator.task.key);
						Branch branch = adapter.getBranch(tag);
						downloadDataUtils.initBranchDownloadTask(branch);
					}
					if (downloadIndicator.state == INDICATOR_STATE.FINISHED) {
						// On FINISHED, the files of all child tasks are added to the course's
						// resources. Then message 1 is sent 100 ms later, so the finished notice
						// reaches the row after the last progress message.
						File[] files = new File[downloadIndicator.task.childDownloadTasks.size()];
						for (int i = 0; i < files.length; i++) {
							DownloadTask task = downloadIndicator.task.childDownloadTasks.get(i);
							files[i] = new File(task.filePath);
						}
						ResourceFactory.addFilesToMsf(course, files);

						msg = new Message();
						msg.what = 1;
						msg.obj = downloadIndicator;
						downloadHandler.sendMessageDelayed(msg, 100);
					}
				}
			};
			// All branch downloads share the one DownloadUtil instance registered under this key.
			DownloadUtil.getInstance("BRANCH_DOWNLOAD_KEY").downloadFile(downloadTask, iDownloadIndicator);
		}
	}

	@Override
	public void fling(int velocityY) {
		// Halves the fling speed, so a fling of 3000 scrolls like one of 1500.
		super.fling(velocityY / 2);
	}

	private Handler downloadHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			// The task is put back on its branch for every message, so the branch and its row
			// always see the task the indicator reports.
			DownloadIndicator indicator = (DownloadIndicator) msg.obj;
			DownloadTask task = indicator.task;
			String tag = downloadDataUtils.getBranchTagByDownloadTaskKey(task.key);
			Log.e("dispatchMessage " + task.key, tag);
			Branch branch = adapter.getBranch(tag);
			branch.setDownloadTask(task);

			// When a download starts on a hidden branch, its ancestors are expanded so the row
			// exists to show progress.
			if (indicator.state == INDICATOR_STATE.START && !adapter.getShowingBranchs().contains(branch)) {
				adapter.expandParentBranchs(branch);
			}

			TocBranchView branchView = adapter.getBranchView(branch);
			// A row that has not been built yet gets no view update, but the state handling below
			// still runs.
			if (branchView != null) {
				switch (msg.what) {
				case 0:
					branchView.doDownloadAction(indicator);
					break;
				case 1:
					branchView.onDownloadFinished();
					break;
				}
			}

			// 刷新状态
			if (indicator.state == INDICATOR_STATE.FINISHED && getDownloadTaskCount() == 0) {
				// When the last task finishes during download-all, the tree collapses to its roots
				// and refreshData reloads everything. Otherwise only the state and title bar are
				// recomputed.
				if (state == STATE_DOWNLOADING_ALL) {
					adapter.showRootBranch();
					refreshData();
				}
				else {
					downloadDataUtils.refreshState();
					updateTitleBar();
				}
			}
			// A pause always triggers a refresh. An error triggers one only when no task is still
			// downloading or waiting.
			if (indicator.state == INDICATOR_STATE.PAUSE || (indicator.state == INDICATOR_STATE.ERROR && getDownloadTaskCount() == 0)) {
				refreshData();
			}
		}
	};
}
