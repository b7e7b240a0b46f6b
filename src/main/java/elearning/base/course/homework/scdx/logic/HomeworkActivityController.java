/*
 * Activity controller for this homework flavour that maps each question's type code to its view
 * and treats question and answer indexes as the same. It lets the user exit at any time and drives
 * submission. submit checks the answer cache, then canSubmit, then asks for confirmation.
 * Confirming calls submitHomework, which uploads the cache inside an async callback and routes the
 * boolean result to submitSuccess or submitFailed.
 */
package elearning.base.course.homework.scdx.logic;

import android.app.Dialog;
import android.os.Bundle;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.scdx.view.JudgeQstView;
import elearning.base.course.homework.scdx.view.MultiQstView;
import elearning.base.course.homework.scdx.view.SingleQstView;

import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

public class HomeworkActivityController extends BaseHomeworkActivityController
{


    public HomeworkActivityController(HomeworkActivity activity)
    {
        super(activity);
    }

    @Override
    public boolean canExit()
    {
        return true;
    }

    /**
     * Type codes here are 1 single choice, 2 multiple choice and 3 judgement; any other code or a
     * null question returns null. Each cast assumes the object's class matches its code, and a
     * mismatch throws ClassCastException.
     */
    @Override
    public BaseQuestionView getQuestionView(BaseQuestion question, boolean showAnswer) {
        BaseQuestionView questionView = null;
        if (question != null)
        {
            switch (question.type) {
                case 1:
                    //单选题
                    questionView = new SingleQstView(activity, (BaseSingleQuestion) question, cacheManager, showAnswer);
                    break;
                case 2:
                    //多选题
                    questionView = new MultiQstView(activity, (BaseMultiQuestion) question, cacheManager, showAnswer);
                    break;
                case 3:
                    //判断题
                    questionView = new JudgeQstView(activity, (BaseYornQuestion) question, cacheManager, showAnswer);
                    break;
                default:
                    break;
            }
        }
        return questionView;
    }

    @Override
    public int getAIndexByQIndex(int qIndex) {
        // Identity mapping: the answer index for a question is its question index.
        return qIndex;
    }

    @Override
    public void submit()
    {
        // Without cached answers only a toast is shown and no dialog opens.
        if (!activity.controller.cacheManager.hasCache())
        {
            ToastUtil.toast(activity, "本次尚未做题，请做题后再交卷");
        }
        else
        {
            // When canSubmit returns false, this method shows nothing further itself.
            if (homework.canSubmit(activity))
                showActiveDialog();
        }
    }

    protected void showActiveDialog()
    {
        DialogUtil dialogUtil = new DialogUtil(activity);
        dialogUtil.setMessage("是否确认交卷？");
        dialogUtil.setPositiveButton("确认交卷");
        dialogUtil.setCancelButton("继续答题");
        dialogUtil.setDialogListener(new DialogListener()
        {
            @Override
            public void positive(Dialog dialog)
            {
                // The upload is started before the dialog is dismissed.
                submitHomework();
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog)
            {
                dialog.dismiss();
            }
        });
        dialogUtil.showDialog();
    }

    private void submitHomework()
    {
        // Created on first submission and reused afterwards, so later confirmations run the same
        // callback instance.
        if (asynCallback == null)
            asynCallback = new AsynCallback(BaseHomeworkActivityController.class.getSimpleName(), handler)
            {
                @Override
                public void doUI(int what, Object obj, Bundle data)
                {
                    switch (what)
                    {
                        // Code 0 comes from a false upload result and code 1 from a true one, as
                        // sent by doThread below.
                        case 0:
                            submitFailed();

                            break;

                        case 1:
                            submitSuccess();

                            break;
                    }
                }

                @Override
                public void doThread()
                {
                    activity.showLoadingView("正在交卷");

                    // The boolean from upload is turned into message code 1 or 0, which doUI then
                    // dispatches to success or failure.
                    boolean result = cacheManager.upload(homework);

                    sendMessage(result ? 1 : 0);

                    // Hidden after the result message is sent, whether the upload succeeded or
                    // not.
                    activity.hideLoadingView();
                }
            };

        this.asynCallback.run();
    }
}
