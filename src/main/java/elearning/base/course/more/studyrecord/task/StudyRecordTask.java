/*
 * Syncs study records for every course under App.getELearning() and shows progress and the result
 * on the page's title bar. run uploads pending records and downloads records per course, folding
 * both outcomes into state. showResult posts state to the handler, so run must complete first. The
 * needSynRecord hook and the school-type check in needDownload decide which courses and steps take
 * part.
 */
package elearning.base.course.more.studyrecord.task;

import android.os.Handler;
import android.os.Message;

import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import utils.main.localserver.msf.config.Resource;

/**
 * 学习记录同步任务（上传并下载学习记录）
 */
public class StudyRecordTask extends TipsTask {
	private static final int DELAY = 1000;
	public final int SYNC_HRONIZING = 0;
	public final int SYNC_SUCCESS = 1;
	public final int SYNC_FAILED = 2;
	public final int DOWNLOAD_FAILED = 3;
	public final int UPLOAD_FAILED = 4;
	public final int SYNC_RECOVER = 5;
	public Page page;
	public CustomActivity customActivity;
	/**
	 * Holds the last result code from initState, which matches a handler message code.
	 */
	public int state;
	/**
	 * Edits the page's shared titleBarStyle in place and then redraws. Every result case reverts
	 * to the 我的课程 title after DELAY ms, and an upload-succeeded, download-failed result shows 提交成功
	 * with the success style.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case SYNC_HRONIZING:
					titleBarStyle.rightElementStyle = 12;
					titleBarStyle.centerElementBody = "正在同步学习记录...";
					changeTitleBar();
					break;
				case SYNC_SUCCESS:
					titleBarStyle.rightElementStyle = 16;
					titleBarStyle.centerElementBody = "同步成功";
					changeTitleBar();
					sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
					break;
				case SYNC_FAILED:
				case UPLOAD_FAILED:
					titleBarStyle.rightElementStyle = 17;
					titleBarStyle.centerElementBody = "同步失败";
					changeTitleBar();
					sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
					break;
				case DOWNLOAD_FAILED:
					titleBarStyle.rightElementStyle = 16;
					titleBarStyle.centerElementBody = "提交成功";
					changeTitleBar();
					sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
					break;
				case SYNC_RECOVER:
					titleBarStyle.rightElementStyle = 11;
					titleBarStyle.centerElementBody = "我的课程";
					changeTitleBar();
					break;

			}
		}
	};
	private TitleBarStyle titleBarStyle;

	public StudyRecordTask(Page page) {
		super(StudyRecordTask.class.getSimpleName());
		this.page = page;
		// The activity is captured once here and used for every record action in run.
		this.customActivity = page.customActivity;
		this.titleBarStyle = page.titleBarStyle;
	}

	@Override
	public void showRunningState() {
		handler.sendEmptyMessage(SYNC_HRONIZING);
	}

	@Override
	public void showResult(boolean result) {
		handler.sendEmptyMessage(state);
	}

	@Override
	public boolean run() {
		boolean uploadState = true;
		boolean downloadState = true;
		Resource resource = App.getELearning();
		if (resource != null && resource.resources != null) {
			Resource[] semesters = resource.resources;
			for (Resource semester : semesters) {
				if (semester == null || semester.resources == null) {
					continue;
				}

				Resource[] courses = semester.resources;
				for (Resource course : courses) {
					if (!needSynRecord(course)) {
						continue;
					}
					// Pending uploads trigger an upload and then a download. Otherwise the course
					// is downloaded only when it has no stored download records.
					if (App.getStudyRecordAction().getURecordCount(customActivity, course.id) > 0) {
						// &= evaluates every upload, so one failed course (true & false & true)
						// leaves uploadState false, which ends as UPLOAD_FAILED if the downloads
						// succeed.
						uploadState &= App.getStudyRecordAction().uploadRecords(customActivity, course.id);
						downloadState = downloadRecords(downloadState, course.id);
					} else if ((App.getStudyRecordAction().getDRecordCount(customActivity, course.id)) == 0) {
						downloadState = downloadRecords(downloadState, course.id);
					}

				}
			}
		}
		state = initState(uploadState, downloadState);
		return state == SYNC_SUCCESS;
	}

	private boolean downloadRecords(boolean downloadState, String id) {
		if (needDownload()) {
			downloadState &= App.getStudyRecordAction().downloadRecords(customActivity, id);
		}
		return downloadState;
	}

	private boolean needDownload() {
		// For the JLDX school type, downloads are skipped and downloadState stays true, so the
		// result depends only on the uploads.
		return App.schoolType != App.SchoolType.JLDX;
	}

	protected boolean needSynRecord(Resource course) {
		return true;
	}

	private void changeTitleBar() {
		page.updateTitleBar(titleBarStyle);
	}

	public int initState(boolean uploadState, boolean downloadState) {
		return uploadState ? (
				downloadState ? SYNC_SUCCESS : DOWNLOAD_FAILED
		) : (
				downloadState ? UPLOAD_FAILED : SYNC_FAILED
		);
	}
}
