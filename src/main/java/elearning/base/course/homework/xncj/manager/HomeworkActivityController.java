/*
 * Drives the homework screen. Each parsed question is mapped to a view by its type code, answer
 * positions equal question positions, and the user may leave at any time. Submission first checks
 * that some answer is cached, then runs the upload on a background callback. The UI side reacts to
 * the result: on success it clears the loaded paper and answers and closes the activity, and on
 * failure it hands off to submitFailed.
 */
package elearning.base.course.homework.xncj.manager;

import android.os.Bundle;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.BaseComprehendQuestionView;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.xncj.view.JudgeQstView;

import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;

/**
 * 描述：作业Activity控制器
 */
public class HomeworkActivityController extends BaseHomeworkActivityController {

    public HomeworkActivityController(HomeworkActivity activity) {
        super(activity);
    }

    @Override
    public boolean canExit() {
        return true;
    }

    @Override
    public BaseQuestionView getQuestionView(BaseQuestion question, boolean showAnswer) {
        // Stays null when the question is null or its type has no case below, so callers must
        // accept a null view.
        BaseQuestionView view = null;
        if (question != null) {
            switch (question.type) {
                case QuestionParser.QUESTION_TYPE_SINGLE:
                    view = new BaseSingleQuestionView(activity, (BaseSingleQuestion) question, cacheManager, showAnswer);
                    break;
                case QuestionParser.QUESTION_TYPE_MULTI:
                    view = new BaseMultiQuestionView(activity, (BaseMultiQuestion) question, cacheManager, showAnswer);
                    break;
                case QuestionParser.QUESTION_TYPE_YORN:
                    // Yes/no questions use this module's JudgeQstView rather than a shared base
                    // view.
                    view = new JudgeQstView(activity, (BaseYornQuestion) question, cacheManager, showAnswer);
                    break;
                // Cloze and reading questions both parse into BaseComprehendQuestion with nested
                // sub-questions, so one view type serves both.
                case QuestionParser.QUESTION_TYPE_CLOZE_FILLING:
                case QuestionParser.QUESTION_TYPE_COMPREH:
                    view = new BaseComprehendQuestionView(activity, (BaseComprehendQuestion) question, cacheManager, showAnswer);
                    break;
            }
        }
        return view;
    }

    @Override
    public int getAIndexByQIndex(int qIndex) {
        // Answer positions match question positions one to one here.
        return qIndex;
    }

    @Override
    public void submit() {
        // An empty cache means nothing was answered, so no upload is attempted and the user is
        // asked to answer first.
        if (!activity.controller.cacheManager.hasCache()) {
            ToastUtil.toast(activity, "尚未做题，请做题后再交卷");
        } else {
            // Built once and then reused; later submits rerun the same callback, which reads
            // homework and cacheManager when it runs.
            if (asynCallback == null) {
                asynCallback = new AsynCallback(HomeworkActivityController.class.getSimpleName(), handler) {
                    @Override
                    public void doUI(int result, Object obj, Bundle data) {
                        switch (result) {
                            // Result codes come from doThread: 0 means the upload failed and 1
                            // means it succeeded.
                            case 0:
                                submitFailed();
                                break;
                            case 1:
                                ToastUtil.toast(activity, "交卷成功");
                                // Drops the loaded paper and answers, and clears the content
                                // manager and, when present, the answer manager, before the
                                // activity exits.
                                homework.content = null;
                                homework.answer = null;
                                contentManager.clear();
                                if (answerManager != null) {
                                    answerManager.clear();
                                }
                                activity.exit();
                                break;
                        }
                    }

                    @Override
                    public void doThread() {
                        activity.showLoadingView("正在交卷");
                        // Runs on the background side; the result is whether the server answered
                        // OK to the posted score.
                        boolean result = cacheManager.upload(homework);
                        sendMessage(result ? 1 : 0);
                        activity.hideLoadingView();
                    }
                };
            }
            asynCallback.run();
        }
    }
}
