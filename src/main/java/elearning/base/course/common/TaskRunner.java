/*
 * Runs a named batch of TipsTask jobs one after another on a worker thread and reports each task's
 * running state and result on the handler's thread. At the end it passes all task names and
 * results to an optional callback. Instances are shared per name through a static map. Once a
 * batch is running, addTask drops new tasks and run does nothing.
 */
package elearning.base.course.common;

import android.os.Handler;

import elearning.base.course.more.studyrecord.task.TipsTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class TaskRunner {
	public static final String TASK_NAME_SYNC_STUDY_RECORD = "TASK_NAME_SYNC_STUDY_RECORD";
	/**
	 * Registry keyed by task name; getInstance creates and stores an instance on the first lookup
	 * of each name.
	 */
	public static HashMap<String, TaskRunner> map = new HashMap<String, TaskRunner>();
	private boolean isRunning = false;
	/**
	 * The handler binds to the looper of the thread that constructs the runner, so the display
	 * callbacks run there.
	 */
	private Handler handler = new Handler();
	List<TipsTask> tasks = new ArrayList<TipsTask>();
	private String taskName;
	private ITaskRunnerCallback callback;

	public static TaskRunner getInstance(String taskName) {
		TaskRunner intance = map.get(taskName);
		if (intance == null) {
			intance = new TaskRunner(taskName);
			map.put(taskName, intance);
		}
		return intance;
	}

	public TaskRunner(String taskName) {
		this.taskName = taskName;
	}

	public void addTask(TipsTask task) {
		// Tasks offered while a batch runs are discarded, not queued for the next batch.
		if (!isRunning) {
			tasks.add(task);
		}
	}

	public void run() {
		run(null);
	}

	public void run(final ITaskRunnerCallback iTaskRunnerCallback) {
		if (!isRunning) {
			callback = iTaskRunnerCallback;
			ThreadProvider.getInstance().scheduleTask(TaskRunner.class.getSimpleName() + "_" + taskName, new WorkerTask() {
				@Override
				public void run() {
					isRunning = true;
					String[] taskNames = new String[tasks.size()];
					boolean[] results = new boolean[tasks.size()];
					for (int i = 0; i < tasks.size(); i++) {
						final TipsTask task = tasks.get(i);
						handler.post(new Runnable() {
							@Override
							public void run() {
								task.showRunningState();
							}
						});
						// The task itself runs on the worker thread, between the two posts that
						// update its display.
						final boolean result = task.run();
						taskNames[i] = task.taskName;
						results[i] = result;
						handler.post(new Runnable() {
							@Override
							public void run() {
								task.showResult(result);
							}
						});
					}
					// The callback runs on the worker thread, not through the handler; both arrays
					// are in task order.
					if (callback != null) {
						callback.result(taskNames, results);
					}
					// Clearing the list after the batch means the next run starts with only newly
					// added tasks.
					tasks.clear();
					isRunning = false;
				}
			});
		}
	}

	public interface ITaskRunnerCallback {
		void result(String[] taskNames, boolean[] results);
	}
}
