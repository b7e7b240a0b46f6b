/*
 * Base for sync tasks: it holds a task name and declares run, which returns success, plus hooks to
 * display the running state and the result.
 */
package elearning.base.course.more.studyrecord.task;

/**
 * 同步任务的基类：执行任务并显示运行状态和结果
 */
public abstract class TipsTask {
	public String taskName;

	public TipsTask(String taskName) {
		this.taskName = taskName;
	}

	public abstract boolean run();

	public abstract void showResult(boolean success);

	public abstract void showRunningState();
}
