/*
 * Runs a StudyRecordTask's sync, then uploads pending collection events, and reports one combined
 * result in the page's title bar. Only this task's handler messages are shown, because the inner
 * task's progress and result hooks are never called.
 */
package elearning.base.course.more.studyrecord.task;

import android.os.Handler;
import android.os.Message;

import elearning.common.data.EventManager;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

/**
 * 学习记录和收藏上传任务
 */
public class StudyRecordAndCollectionRecordTask extends TipsTask {
	private static final int DELAY = 1000;
	private static final int SYNC_HRONIZING = 0;
	private static final int SYNC_SUCCESS = 1;
	private static final int SYNC_FAILED = 2;
	private static final int SYNC_RECOVER = 5;
	/**
	 * titleBarStyle is the page's own object, so each case edits it in place and then asks the
	 * page to redraw. Success and failure both revert to the default title after DELAY ms.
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
					titleBarStyle.rightElementStyle = 17;
					titleBarStyle.centerElementBody = "同步失败";
					changeTitleBar();
					sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
					break;
				case SYNC_RECOVER:
					titleBarStyle.rightElementStyle = 11;
					titleBarStyle.centerElementBody = "任务";
					changeTitleBar();
					break;

			}
		}
	};
	private StudyRecordTask studyRecordTask;
	private Page page;
	private TitleBarStyle titleBarStyle;

	public StudyRecordAndCollectionRecordTask(Page page) {
		super(StudyRecordAndCollectionRecordTask.class.getSimpleName());
		studyRecordTask = new StudyRecordTask(page);
		this.page = page;
		this.titleBarStyle = page.titleBarStyle;
	}

	@Override
	public void showRunningState() {
		handler.sendEmptyMessage(SYNC_HRONIZING);
	}

	@Override
	public void showResult(boolean result) {
		// Partial study-record outcomes, such as a successful upload with a failed download,
		// arrive here as false and are shown as failure.
		handler.sendEmptyMessage(result ? SYNC_SUCCESS : SYNC_FAILED);
	}

	@Override
	public boolean run() {
		// Study records are synced first, and the collection upload still runs if that sync fails.
		// The result is true only if both succeed.
		boolean syncStudyRecordState = studyRecordTask.run();
		boolean syncCollectionRecordState = true;
		if (EventManager.getInstance().hasUploadEvent()) {
			//同步课程收藏
			syncCollectionRecordState = EventManager.getInstance().uploadAction();
		}
		return syncStudyRecordState && syncCollectionRecordState;
	}

	private void changeTitleBar() {
		page.updateTitleBar(titleBarStyle);
	}
}
