/*
 * Drives the homework screen with an optional countdown in whole minutes taken from
 * restrictedTime. A Watchdog task runs once a minute, lowers surplusTime and updates the tip text.
 * When time runs out it submits the cached answers, or exits if nothing is cached. submitFlag
 * stops the countdown once the screen exits or time is up. Question type 3 gets a single-choice
 * view, type 4 a multi-choice view, and any other type gets null.
 */
package elearning.base.course.homework.dzkd.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class DZKD_HomeworkActivityController  extends BaseHomeworkActivityController{

    /**
     * Set by exit and on timeout; once it is true, the Watchdog neither counts down nor schedules
     * another run.
     */
    private boolean submitFlag = false;
    private int surplusTime = 0;
    private WorkerTask task;

    public DZKD_HomeworkActivityController(HomeworkActivity activity){
        super(activity);
        // restrictedTime in milliseconds is truncated to whole minutes: 150000 ms gives 2, and
        // anything under one minute gives 0, so no timer starts.
        surplusTime =(int)(homework.restrictedTime / 1000 / 60);
        if(surplusTime > 0)
            startTimer();
    }

    @Override
    public void receiveFoucs() {
        super.receiveFoucs();
        changeInfo();
    }

    @Override
    public void exit() {
        super.exit();
        //释放作业内容
        homework.content = null;
        submitFlag = true;
        if(task!=null)
            ThreadProvider.getInstance().removeTask(task);
    }

    @Override
    public void loadHomeworkContent() {
        changeInfo();
        super.loadHomeworkContent();
    }

    @Override
    public BaseQuestionView getQuestionView(BaseQuestion question, boolean showAnswer) {
        BaseQuestionView questionView = null;

        if(question!=null)
            switch(question.type){
                case 3:
                    questionView = new BaseSingleQuestionView(activity, (BaseSingleQuestion)question, cacheManager, showAnswer);
                    break;
                case 4:
                    questionView = new BaseMultiQuestionView(activity, (BaseMultiQuestion)question, cacheManager, showAnswer);
                    break;
                default:
                   ;
            }

        return questionView;
    }

    /**
     * 一分钟后执行一次剩余时间检查
     * */
    private void startTimer(){
        // Each scheduled run fires once; the Watchdog's onFinished schedules the next one, forming
        // a chain of one-minute checks.
        ThreadProvider.getInstance().scheduleTask(DZKD_HomeworkActivityController.class.getSimpleName()+"_Watchdog",
                new Watchdog(), 60000L);
    }

    public void changeInfo(){
        // With 0 minutes, meaning no limit or time already up, the tip is cleared.
        if(surplusTime != 0){
            changeTisp( "剩余" + surplusTime + "分钟");
        }else{
            changeTisp(null);
        }
    }

    class Watchdog extends WorkerTask{
        @Override
        public void run() {
            if(!submitFlag){
                // The decrement comes before the check, so a 2-minute limit triggers submission on
                // the second run, about two minutes in.
                surplusTime--;
                if(surplusTime > 0){
                    changeInfo();
                }else{
                    // The flag is set before posting so that onFinished does not schedule another
                    // run.
                    submitFlag = true;
                    // Submitting or exiting is posted through handler rather than done directly
                    // inside the task.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(cacheManager.hasCache())
                                submit();
                            else
                                activity.exit();
                        }
                    });
                }
            }
        }

        @Override
        public void onFinished() {
            super.onFinished();
            // Chains the next one-minute check only while the countdown is still active.
            if(!submitFlag)
                startTimer();
        }
    }

    @Override
    public void submitSuccess() {
        // Drops the homework content after a successful submit, the same as exit does.
        super.submitSuccess();
        //释放作业内容
        homework.content = null;
    }
}
