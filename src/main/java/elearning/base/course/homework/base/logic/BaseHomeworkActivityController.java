/*
 * Default controller for the homework screen. It takes the homework and its cache, content and
 * answer managers from HomeworkActivity's statics, builds a question view for the displayed index
 * in either mode, and handles exit and submission. Exit is blocked while the cache manager holds
 * answers, and the dialog offers submit instead. Submission uploads the cache through an
 * AsynCallback and reports back through the handler, with 1 meaning success and 0 failure.
 * Subclasses supply getQuestionView and may change how a question index maps to an answer index.
 */
package elearning.base.course.homework.base.logic;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkAnswerManager;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.common.framework.common.network.NetworkReceiver;

import utils.main.connection.http.ResponseError;
import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

public abstract class BaseHomeworkActivityController implements IHomeworkActivityBehavior {

	public HomeworkActivity activity;

	public BaseHomeworkCacheManager cacheManager;
	public BaseHomeworkContentManager contentManager;
	public BaseHomeworkAnswerManager answerManager;
	public BaseHomework homework;
	public boolean needRefreshAnswer = false;

	public BaseHomeworkActivityController(HomeworkActivity activity) {
		this.activity = activity;
		this.homework = HomeworkActivity.homework;
		// Each manager is looked up by homework id, so homework must be non-null by this point.
		this.cacheManager = HomeworkActivity.dataComponent.getCacheManager(homework.id);
		this.contentManager = HomeworkActivity.dataComponent.getHomeworkContentManager(homework.id);
		this.answerManager = HomeworkActivity.dataComponent.getHomeworkAnswerManager(homework.id);
		// Hides the tips bar. Because the update is posted, it runs after construction finishes.
		changeTisp(null);
	}

	public void addQuestionView(BaseQuestionView questionView) {
		this.activity.addQuestionView(questionView);
	}

	@Override
	public void receiveFoucs() {
	}

	@Override
	public boolean canExit() {
		if (cacheManager.hasCache()) {
			showCloseDialog();
			return false;
		}
		return true;
	}

	public void showCloseDialog() {
		DialogUtil dialog = new DialogUtil(activity);
		dialog.setMessage("尚未交卷，请先交卷！");
		dialog.setPositiveButton("交卷");
		dialog.setCancelButton("退出");
		dialog.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				submit();
			}

			@Override
			public void cancel(Dialog dialog) {
				// Quitting without submitting finishes directly, skipping canExit, so the dialog
				// does not appear again.
				dialog.cancel();
				activity.finish();
			}
		});
		dialog.showDialog(true);
	}

	/**
	 * Used both for tips updates and for the submit callback's UI messages.
	 */
	public Handler handler = new Handler();

	@Override
	public void submit() {
		// An empty cache means nothing was answered, so there is nothing to upload.
		if (!activity.controller.cacheManager.hasCache()) {
			ToastUtil.toast(activity, "本次尚未做题，请做题后再交卷");
			return;
		}
		// The callback is built once and reused for later submits.
		if (asynCallback == null) {
			asynCallback = new AsynCallback(BaseHomeworkActivityController.class.getSimpleName(), handler) {

				@Override
				public void doUI(int what, Object msg, Bundle bundle) {
					switch (what) {
					case 1:
						submitSuccess();
						break;
					case 0:
						submitFailed();
						break;
					}
				}

				@Override
				public void doThread() {
					activity.showLoadingView("正在交卷");
					// The boolean from upload becomes message 1 or 0, which doUI turns into
					// submitSuccess or submitFailed.
					boolean result = cacheManager.upload(homework);
					sendMessage(result ? 1 : 0);

					activity.hideLoadingView();
				}
			};
		}
		asynCallback.run();
	}

	public AsynCallback asynCallback;

	@Override
	public void exit() {

	}

	@Override
	public void submitSuccess() {
		ToastUtil.toast(activity, "交卷成功");
		// activity.exit checks canExit again; if the cache still holds answers, the close dialog
		// shows instead of the activity finishing.
		activity.exit();
	}

	@Override
	public void submitFailed() {
		// With the network up, the failure reason comes from ResponseError; otherwise a generic
		// network message is shown.
		if (NetworkReceiver.isNetworkAvailable()) {
			ToastUtil.toast(activity, "交卷失败," + ResponseError.getErrorInfo());
		} else {
			ToastUtil.toast(activity, "交卷失败,网络状态异常，请稍后尝试！");

		}
	}

	@Override
	public void onShowContentWhileHomeworkCompleted() {
		changeTisp(homework.getCompletedTips());
	}

	@Override
	public void onShowAnswerWhileHomeworkUncompleted() {
		changeTisp(homework.getUncompletedTips());
	}

	public void changeTisp(final String tips) {
		// Posted through the handler so the tips bar is updated on the handler's thread. Null or
		// empty tips hide the bar and clear its text.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if ((tips == null) || tips.equals("")) {
					activity.tipsTv.setVisibility(View.GONE);
					activity.tipsTv.setText("");
				} else {
					activity.tipsTv.setText(tips);
					activity.tipsTv.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void loadHomeworkContent() {
		// A view is built only when none is stored yet for the displayed index.
		if (!ViewFlipperContain()) {
			if (homework.content == null || homework.content.questions == null) {
				ToastUtil.toast(activity, "暂时没有作业数据");
				activity.finish();
				return;
			}
			// The displayed index picks the question, so index 2 builds a view for questions[2]. A
			// null view from getQuestionView adds nothing.
			BaseQuestionView questionView = getQuestionView(homework.content.questions[activity.currentViewFlipperAbstract.displayedChildIndex], false);
			if(questionView != null) {
				addQuestionView(questionView);
			}
		}
	}

	/**
	 * True when the current flipper already stores a question view for its displayed index.
	 */
	public boolean ViewFlipperContain() {
		int index = activity.currentViewFlipperAbstract.displayedChildIndex;
		return (activity.currentViewFlipperAbstract.questionViewMap.get(index) != null);
	}

	@Override
	public void loadHomeworkAnswer() {
		if (!ViewFlipperContain()) {
			// As on the content path, missing content ends the activity at once.
			if (homework.content == null || homework.content.questions == null) {
				ToastUtil.toast(activity, "暂时没有作业数据");
				activity.finish();
				return;
			}
			// Uses the same question array as the content path, with isAnswer true so the subclass
			// builds the answer view.
			BaseQuestionView questionView = getQuestionView(homework.content.questions[activity.currentViewFlipperAbstract.displayedChildIndex], true);
			if(questionView != null) {
				addQuestionView(questionView);
			}
		}
	}

	/**
	 * HomeworkActivity uses this to align the answer flipper; override it where answers are
	 * ordered differently from questions.
	 */
	public int getAIndexByQIndex(int qIndex) {
		// 默认答案索引与题目索引一致.
		return qIndex;
	}
}
