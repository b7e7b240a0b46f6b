/*
 * A unit of work for TaskRunner: run does the work on the worker thread, while the show methods
 * report progress.
 */
package elearning.studyrecord.task;

public abstract class TipsTask {

    public String taskName;

    public TipsTask(String taskName){
        this.taskName = taskName;
    }

    public abstract void showRunningState();

    public abstract boolean run();

    public abstract void showResult(boolean result);
}
