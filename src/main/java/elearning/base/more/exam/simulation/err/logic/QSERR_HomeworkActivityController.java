/*
 * Runs the homework screen for wrong-question exam practice, replacing the base simulated-exam
 * controller's submission and answer viewing. submit refuses when nothing is cached; otherwise it
 * uploads through an AsynCallback created on first use and, on success, reads the graded result
 * from QSERR_HomeworkCacheManager to show a result dialog. That dialog either exits or opens the
 * answer view, and loadHomeworkAnswer fills in missing questions on the stored result before
 * handing over to the base implementation. canExit clears homework.answer, so a graded result is
 * not kept after leaving.
 */
package elearning.base.more.exam.simulation.err.logic;

import android.app.Dialog;
import android.os.Bundle;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.more.exam.simulation.base.logic.QS_HomeworkActivityController;
import elearning.base.more.exam.simulation.base.model.QS_HomeworkContent;
import elearning.base.more.exam.simulation.err.manager.QSERR_HomeworkCacheManager;
import elearning.base.more.exam.simulation.err.model.QSERR_HomeworkContent;

import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

/**
 * 错题作业控制器
 */
public class QSERR_HomeworkActivityController extends QS_HomeworkActivityController {

    public QSERR_HomeworkActivityController(HomeworkActivity activity) {
        super(activity);
    }

    @Override
    public boolean canExit() {
        // Dropping the stored result lets exit always proceed, and a later visit starts without
        // it.
        homework.answer = null;
        return true;
    }

    @Override
    public void submit() {
        // No cache means no answer has been saved yet, so there is nothing to upload.
        if (!activity.controller.cacheManager.hasCache()) {
            ToastUtil.toast(activity, "尚未做题，请做题后再交卷");
        } else {
            // The callback is created once and reused on later submits.
            if (asynCallback == null) {
                asynCallback = new AsynCallback(QSERR_HomeworkActivityController.class.getSimpleName(), handler) {
                    @Override
                    public void doUI(int msg, Object obj, Bundle bundle) {
                        // doThread below sends 1 when the upload succeeds and 0 when it fails.
                        switch (msg) {
                            case 1:
                                ToastUtil.toast(activity, "交卷成功");
                                // The cast expects this controller's cacheManager to be a
                                // QSERR_HomeworkCacheManager.
                                QSERR_HomeworkCacheManager cacheManager = (QSERR_HomeworkCacheManager) QSERR_HomeworkActivityController.this.cacheManager;
                                QSERR_HomeworkContent homeworkContent = cacheManager.getUploadResult();
                                // With no graded content to show, the screen just closes after the
                                // success toast.
                                if (homeworkContent != null) {
                                    // Keeping the result lets loadHomeworkAnswer display it later.
                                    homework.answer = homeworkContent;
                                    showResultDialog(homeworkContent.comment, homeworkContent.rightQuestionNum);
                                } else {
                                    activity.exit();
                                }
                                break;
                            case 0:
                                submitFailed();
                                break;
                        }
                    }

                    @Override
                    public void doThread() {
                        activity.showLoadingView("正在交卷");
                        // The boolean returned by upload picks the message code handled in doUI.
                        boolean isSuccess = cacheManager.upload(homework);
                        if (isSuccess) {
                            sendMessage(1);
                        } else {
                            sendMessage(0);
                        }
                        activity.hideLoadingView();
                    }
                };
            }
            asynCallback.run();
        }
    }

    @Override
    public void onShowContentWhileHomeworkCompleted() {
        changeTisp("正在查看答案，不能答题");
    }

    public void showResultDialog(String comment, final int rightQuestionNum) {
        DialogUtil dialogUtil = new DialogUtil(activity);
        dialogUtil.setMessage(comment);

        // With zero correct answers the only button exits. Otherwise the positive button opens the
        // details and the cancel button exits; for example, 3 correct gives the choice of exit or
        // view details.
        if (rightQuestionNum != 0) {
            dialogUtil.setCancelButton("退出");
            dialogUtil.setPositiveButton("查看详情");
        } else {
            dialogUtil.setPositiveButton("退出");
        }
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                if (rightQuestionNum != 0) {
                    activity.loadHomeworkAnswer();
                } else {
                    activity.exit();
                }
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
                activity.exit();
            }
        });
        dialogUtil.showDialog();
    }

    @Override
    public void loadHomeworkAnswer() {
        if (homework.answer != null) {
            QS_HomeworkContent homeworkContent = (QS_HomeworkContent) homework.answer;
            // A result without questions gets them rebuilt from its content through
            // getContentQuestions before the base loader shows the answers.
            if (homeworkContent.questions == null) {
                homework.answer.questions = getContentQuestions(homeworkContent);
            }
        }
        super.loadHomeworkAnswer();
    }
}
