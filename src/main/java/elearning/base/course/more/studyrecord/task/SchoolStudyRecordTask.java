/*
 * Syncs study records for every course of every semester under App.getELearning() and shows
 * progress in the fragment's title bar. run uploads and downloads records per course and stores
 * the combined outcome in state. showResult posts that state to the handler, so run must finish
 * first.
 */
package elearning.base.course.more.studyrecord.task;

import android.os.Handler;
import android.os.Message;

import base.common.framwork.activity.base.BasicFragment;

import elearning.common.App;

import utils.main.localserver.msf.config.Resource;

/**
 * 校内空间的学习记录同步任务（上传并下载学习记录）
 */
public class SchoolStudyRecordTask extends TipsTask {
	private static final int DELAY = 1000;
	public BasicFragment fragment;
	private final int SYNC_HRONIZING = 0;
	private final int SYNC_SUCCESS = 1;
	private final int SYNC_FAILED = 2;
	private final int DOWNLOAD_FAILED = 3;
	private final int UPLOAD_FAILED = 4;
	private final int SYNC_RECOVER = 5;
	protected int state;
	/**
	 * The state codes double as message codes. Every result message resets the title to empty
	 * after DELAY ms, and an upload-succeeded, download-failed result is shown as submitted.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case SYNC_HRONIZING:
					changeTitleBar("正在同步学习记录...");
					break;
				case SYNC_SUCCESS:
					changeTitleBar("同步成功");
					sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
					break;
				case SYNC_FAILED:
				case UPLOAD_FAILED:
					changeTitleBar("同步失败");
					sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
					break;
				case DOWNLOAD_FAILED:
					changeTitleBar("提交成功");
					sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
					break;
				case SYNC_RECOVER:
					changeTitleBar("");
					break;

			}
		}
	};

	public SchoolStudyRecordTask(BasicFragment fragment) {
		super(SchoolStudyRecordTask.class.getSimpleName());
		this.fragment = fragment;
	}

	@Override
	public void showRunningState() {
		handler.sendEmptyMessage(SYNC_HRONIZING);
	}

	@Override
	public void showResult(boolean result) {
		// The success flag is ignored; the code computed by run decides which message is shown.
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
					// A course with pending upload records is uploaded and then downloaded.
					// Otherwise it is downloaded only when it has no stored download records, so
					// courses that already hold them are skipped.
					if (App.getStudyRecordAction().getURecordCount(fragment.getActivity(), course.id) > 0) {
						// Compound &= always evaluates the call, so later courses are still
						// uploaded after a failure, while a single failure keeps the flag false.
						uploadState &= App.getStudyRecordAction().uploadRecords(fragment.getActivity(), course.id);
						downloadState = downloadRecords(downloadState, course.id);
					} else if ((App.getStudyRecordAction().getDRecordCount(fragment.getActivity(), course.id)) == 0) {
						downloadState = downloadRecords(downloadState, course.id);
					}

				}
			}
		}
		// With no resource tree both flags stay true, which gives SYNC_SUCCESS.
		state = initState(uploadState, downloadState);
		return state == SYNC_SUCCESS;
	}

	private boolean downloadRecords(boolean downloadState, String id) {
		if (needDownload()) {
			downloadState &= App.getStudyRecordAction().downloadRecords(fragment.getActivity(), id);
		}
		return downloadState;
	}

	private boolean needDownload() {
		return true;
	}

	private boolean needSynRecord(Resource course) {
		return true;
	}

	private void changeTitleBar(String titleName) {
		fragment.updateTitleBar(titleName);
	}

	/**
	 * Maps the two flags to a code: upload true with download false gives DOWNLOAD_FAILED (3), and
	 * both false gives SYNC_FAILED (2).
	 */
	private int initState(boolean uploadState, boolean downloadState) {
		return uploadState ? (
				downloadState ? SYNC_SUCCESS : DOWNLOAD_FAILED
		) : (
				downloadState ? UPLOAD_FAILED : SYNC_FAILED
		);
	}
}
