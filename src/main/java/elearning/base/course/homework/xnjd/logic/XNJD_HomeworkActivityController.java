/*
 * Drives the homework-taking screen. submit checks for cached answers and then uploads them
 * through an AsynCallback; on success it drops the homework's content and answer, clears both
 * managers and exits. loadHomeworkAnswer starts answerCallback when no answer is loaded yet, and
 * that callback's success branch calls the activity's loadHomeworkAnswer. When answers are
 * present, the method lines the answer position up with the current question and adds one answer
 * view built by getQuestionView. getAIndexByQIndex links the content and answer question arrays by
 * question id.
 */
package elearning.base.course.homework.xnjd.logic;

import android.os.Bundle;
import android.text.TextUtils;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.BaseComprehendQuestionView;
import elearning.base.course.homework.base.view.question.BaseQandaQuestionView;
import elearning.base.course.homework.base.view.question.BaseYornQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.xnjd.view.question.MultiQstView;
import elearning.base.course.homework.xnjd.view.question.SingleQstView;
import elearning.common.framework.common.network.NetworkReceiver;

import utils.main.connection.http.ResponseError;
import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;

/**
 * 开始-做作业。
 */
public class XNJD_HomeworkActivityController extends
        BaseHomeworkActivityController {
    public XNJD_HomeworkActivityController(HomeworkActivity activity) {
        super(activity);
    }

    /**
     * Leaving is allowed at any time; this controller adds no confirmation step.
     */
    @Override
    public boolean canExit() {
        return true;
    }

    @Override
    public void submit() {
        // With nothing cached there is nothing to upload, so submission stops with a toast before
        // any work is started.
        if (!activity.controller.cacheManager.hasCache()) {
            ToastUtil.toast(activity, "尚未做题，请做题后再交卷");
            return;
        }
        // The callback is built on the first submit and reused by later ones.
        if (asynCallback == null) {
            asynCallback = new AsynCallback(
                    XNJD_HomeworkActivityController.class.getSimpleName(),
                    handler) {
                @Override
                public void doUI(int what, Object object, Bundle data) {
                    // The code comes from doThread: 1 after a successful upload, 0 for any
                    // failure, including a logged-out user.
                    switch (what) {
                        case 0:
                            submitFailed();
                            break;
                        case 1:
                            ToastUtil.toast(activity, "交卷成功");
                            // Both the in-memory content and answer are dropped and both managers
                            // cleared before exit, so a later visit does not reuse the submitted
                            // data.
                            homework.content = null;
                            homework.answer = null;
                            contentManager.clear();
                            answerManager.clear();
                            activity.exit();
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void doThread() {
                    // The loading view surrounds the blocking upload, and the boolean result
                    // reaches doUI as message 1 or 0.
                    activity.showLoadingView("正在交卷");
                    boolean result = cacheManager.upload(homework);
                    sendMessage(result ? 1 : 0);
                    activity.hideLoadingView();

                }
            };
        }
        asynCallback.run();
    }

    /**
     * Shared answer loader, used only when homework.answer is still null. On success it passes
     * control back to the activity's loadHomeworkAnswer to show the result.
     */
    private AsynCallback answerCallback = new AsynCallback(
            XNJD_HomeworkActivityController.class.getSimpleName(),
            handler) {

        @Override
        public void doUI(int what, Object object, Bundle data) {
            switch (what) {
                case 0:
                    // The failure text depends on connectivity: the recorded response error when a
                    // network is available, otherwise a fixed offline message.
                    if (NetworkReceiver.isNetworkAvailable())
                        ToastUtil.toast(activity, ResponseError.getErrorInfo());
                    else
                        ToastUtil.toast(activity, "获取答案失败,网络状态异常，请稍后尝试！");
                    break;
                case 1:
                    ToastUtil.toast(activity, "获取答案成功");
                    activity.loadHomeworkAnswer();
                    break;
            }
        }

        @Override
        public void doThread() {
            activity.showLoadingView("正在加载答案");
            // No parameters are passed. A null result maps to message 0 and a non-null one to
            // message 1.
            homework.answer = answerManager.getDataLocalPriority(null);
            sendMessage(homework.answer == null ? 0 : 1);
            activity.hideLoadingView();
        }
    };

    @Override
    public void loadHomeworkAnswer() {
        // Once answers are loaded, the method only adjusts the position and may add a view;
        // otherwise it falls through to the asynchronous fetch.
        if (homework.answer != null) {
            // An answer index still at 0 while the question flipper is past its first child means
            // the answer position was never synced. It is recomputed and the answer flipper's seek
            // bar moved to it.
            if (activity.QOppositeAIndex == 0
                    && activity.questionFlipperAbstract.displayedChildIndex != 0) {
                activity.getQOppositeAIndex();
                activity.currentViewFlipperAbstract
                        .asynSeekBar(activity.QOppositeAIndex);
            }
            BaseQuestion[] questions = homework.answer.questions;
            // A view is added only when the flipper does not already contain one, so repeated
            // calls don't stack duplicates. The question used is the answer at the flipper's
            // displayed index, shown with its answer.
            if (!ViewFlipperContain()) {
                BaseQuestionView questionView = getQuestionView(
                        questions[activity.currentViewFlipperAbstract.displayedChildIndex],
                        true);
                if (questionView != null) {
                    addQuestionView(questionView);
                }
            }
            return;
        }
        answerCallback.run();
    }

    @Override
    public BaseQuestionView getQuestionView(BaseQuestion question,
                                            boolean showAnswer) {
        // Type codes: 1 single choice, 2 multiple choice, 3 yes/no, 4 essay-style Q&A, 5
        // comprehension. A null question or any other code returns null, which loadHomeworkAnswer
        // checks before adding.
        BaseQuestionView view = null;
        if (question != null)
            switch (question.type) {
                case 1:
                    view = new SingleQstView(activity,
                            (BaseSingleQuestion) question, cacheManager,
                            showAnswer);
                    break;
                case 2:
                    view = new MultiQstView(activity,
                            (BaseMultiQuestion) question, cacheManager,
                            showAnswer);
                    break;
                case 3:
                    view = new BaseYornQuestionView(activity,
                            (BaseYornQuestion) question, cacheManager,
                            showAnswer);
                    break;
                case 4:
                    view = new BaseQandaQuestionView(activity,
                            (BaseEssayQuestion) question, cacheManager,
                            showAnswer);
                    break;
                case 5:
                    view = new BaseComprehendQuestionView(activity,
                            (BaseComprehendQuestion) question, cacheManager,
                            showAnswer);
                    break;
                default:
                    break;
            }
        return view;
    }

    @Override
    public int getAIndexByQIndex(int qIndex) {
        // Linear scan for the answer with the same id as content question qIndex; content must be
        // loaded and qIndex in range. For example, content[2].id "q7" matching answers[4].id
        // returns 4. Missing answers or no match also return 0, so 0 alone does not prove a match.
        String curQuestionId = homework.content.questions[qIndex].id;
        int aIndex = 0;
        if (homework.answer != null) {
            BaseQuestion[] answers = homework.answer.questions;
            for (BaseQuestion question : answers) {
                if (TextUtils.equals(curQuestionId, question.id)) {
                    return aIndex;
                }
                aIndex++;
            }
        }
        return 0;
    }
}
