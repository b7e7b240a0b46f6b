/*
 * Drives homework submission and question rendering for this variant. submit refuses when nothing
 * is cached, otherwise runs a reused AsynCallback whose doThread stamps an end time, uploads the
 * cached answers and reports an outcome code that doUI turns into a toast, an exit or the answer
 * dialog. getQuestionView maps a question's numeric type to its view class. showAnswerDialog
 * offers to load the answers and marks the homework completed before loading them.
 */
package elearning.base.course.homework.zsdx.logic;

import android.app.Dialog;
import android.os.Bundle;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseGapFillingQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.BaseEssayQuestionView;
import elearning.base.course.homework.base.view.question.BaseGapFillingQuestionView;
import elearning.base.course.homework.base.view.question.BaseYornQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.zsdx.model.ZSDX_Homework;
import elearning.base.course.homework.zsdx.model.question.ZSDX_ClozeFillingQuestion;
import elearning.base.course.homework.zsdx.model.question.ZSDX_FileUploadQuestion;
import elearning.base.course.homework.zsdx.model.question.ZSDX_MatchColumnQuestion;
import elearning.base.course.homework.zsdx.view.question.ZSDX_ClozeFillingQuestionView;
import elearning.base.course.homework.zsdx.view.question.ZSDX_FileUploadQuestionView;
import elearning.base.course.homework.zsdx.view.question.ZSDX_MatchColumnQuestionView;
import elearning.base.course.homework.zsdx.view.question.ZSDX_MultiQuestionView;
import elearning.base.course.homework.zsdx.view.question.ZSDX_SingleQuetionView;

import java.util.Date;

import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

public class ZSDX_HomeworkActivityController extends BaseHomeworkActivityController {

	public ZSDX_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}
	
	@Override
	public boolean canExit() {
		// Exit is always allowed here; no unsaved-answer check is made.
		return true;
	}
	
	@Override
	public void submit() {
		// With no cached answers there is nothing to upload, so the user is told to answer first.
		if (!cacheManager.hasCache()) {
			ToastUtil.toast(activity, "尚未做题，请做题后再交卷");
		} else {
			// The callback is built on the first submit and reused by later submits.
			if (asynCallback == null) {
				asynCallback = new AsynCallback(ZSDX_HomeworkActivityController.class.getSimpleName(), handler) {

					@Override
					public void doUI(int what, Object result, Bundle data) {
						switch (what) {
						// Outcome codes come from doThread: 0 upload failed, 1 submitted and
						// leave, 2 submitted and answers can be offered.
						case 0:
							submitFailed();
							break;

						case 1:
							ToastUtil.toast(activity, "交卷成功");
							activity.exit();
							break;

						case 2:
							ToastUtil.toast(activity, "交卷成功");
							// The uploaded homework returned by the server replaces the current
							// one, so showAnswerDialog reads its answer and score.
							homework = (BaseHomework) result;
							showAnswerDialog();
							break;

						default:
							break;
						}
					}

					@Override
					public void doThread() {
						// The end time must be set before uploadContent, or the upload would not
						// carry it.
						homework.content.setData("EndTime", new Date().getTime() + ""); //交卷前设置结束时间
						activity.showLoadingView("正在交卷");// 等待框

						ZSDX_Homework zsdx_homework = (ZSDX_Homework) cacheManager.uploadContent(homework);

						// A null result from uploadContent is treated as failure, and local
						// content is kept so the user can retry.
						if (zsdx_homework == null) {
							sendMessage(0);
						} else {
							// Local content is cleared only after a successful upload.
							contentManager.clear();

							if (zsdx_homework.type == 2) { //显示答案
								sendMessage(2, zsdx_homework);
							} else {
								sendMessage(1, zsdx_homework);
							}
						}
						// The loading view is hidden on both the failure and success paths.
						activity.hideLoadingView();
					}
				};
			}
			asynCallback.run();
		}
	}

	@Override
	public BaseQuestionView getQuestionView(BaseQuestion question, boolean showAnswer) {
		BaseQuestionView view = null;
		if (question != null) {
			// Each case casts the question to the class its type code implies, so a question whose
			// class does not match its code throws ClassCastException; null or an unknown code
			// returns null.
			switch (question.type) {
			case 1://单选
				view = new ZSDX_SingleQuetionView(activity, (BaseSingleQuestion) question, cacheManager, showAnswer);
				break;
			case 2://多选
				view = new ZSDX_MultiQuestionView(activity, (BaseMultiQuestion) question, cacheManager, showAnswer);
				break;
			case 3://判断
				view = new BaseYornQuestionView(activity, (BaseYornQuestion) question, cacheManager, showAnswer);
				break;
			case 4://简答
				view = new BaseEssayQuestionView(activity, (BaseEssayQuestion) question, cacheManager, showAnswer);
				break;
			case 5://填空
				view = new BaseGapFillingQuestionView(activity, (BaseGapFillingQuestion) question, cacheManager, showAnswer);
				break;
			case 6://文件上传
				view = new ZSDX_FileUploadQuestionView(activity, (ZSDX_FileUploadQuestion) question, cacheManager, showAnswer);
				break;
			case 7://完形填空
				view = new ZSDX_ClozeFillingQuestionView(activity, (ZSDX_ClozeFillingQuestion) question, cacheManager, showAnswer);
				break;
			case 8://匹配题
				view = new ZSDX_MatchColumnQuestionView(activity, (ZSDX_MatchColumnQuestion) question, cacheManager, showAnswer);
				break;
			default:
				break;
			}
		}
		return view;
	}

	/**
	 * 询问是否查看答案对话框
	 * 
	 */
	public void showAnswerDialog() {
		// Without an answer object there is no score to show, so the activity just exits.
		if (homework.answer == null) {
			activity.exit();
			return;
		}
		DialogUtil util = new DialogUtil(activity);
		util.setMessage("本次得分为:" + homework.answer.latestScore + "分,是否查看答案？");
		util.setPositiveButton("查看答案");
		util.setCancelButton("返回");
		util.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog d) {
				d.cancel();
				// Marks the content completed before loading answers, so the answer views are
				// built for a finished homework.
				homework.content.hasCompleted = true;
				activity.loadHomeworkAnswer();
			}

			@Override
			public void cancel(Dialog d) {
				d.cancel();
				activity.exit();
			}
		});

		util.showDialog();
	}

}
