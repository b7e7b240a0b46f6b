/*
 * Runs a named queue of TipsTask objects one after another on a worker thread from ThreadProvider.
 * getInstance keeps one runner per name in the static map, so callers using the same name share a
 * single queue. For each task, showRunningState and showResult are posted to handler around a
 * blocking run call. The callback then receives the names and results, and the queue is cleared
 * for the next batch.
 */
package elearning.studyrecord.task;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class TaskRunner {

    public static final String TASK_NAME_SYNC_STUDY_RECORD = "TASK_NAME_SYNC_STUDY_RECORD";

    public static HashMap<String, TaskRunner> map = new HashMap<>();
    List<TipsTask> tasks = new ArrayList<TipsTask>();
    private boolean isRunning = false;
    private String taskName;
    private ITaskRunnerCallback callback;
    /**
     * Created with the constructing thread's Looper, so the show methods run on that thread; the
     * callback, by contrast, is called on the worker thread.
     */
    private Handler handler = new Handler();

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

    public interface ITaskRunnerCallback {
        void result(String[] taskNames, boolean[] results);
    }

    public void addTask(TipsTask task) {
        // Tasks added while a batch is running are dropped, not queued for later.
        if(!isRunning) {
            tasks.add(task);
        }
    }

    public void run() {
        run(null);
    }

    public void run(final ITaskRunnerCallback iTaskRunnerCallback) {
        if(!isRunning) {
            callback = iTaskRunnerCallback;
            // The worker name includes taskName, so runners with different names schedule
            // separately named work.
            ThreadProvider.getInstance().scheduleTask(TaskRunner.class.getSimpleName() + "_" + taskName, new WorkerTask() {
                
                @Override
                public void run() {
                    // isRunning only becomes true once the worker starts; from then on, addTask
                    // and run are ignored until the batch finishes.
                    isRunning = true;
                    final String[] taskNames = new String[tasks.size()];
                    final boolean[] results = new boolean[tasks.size()];
                    for (int i = 0; i < tasks.size(); i++) {
                        final TipsTask task = tasks.get(i);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                task.showRunningState();
                            }
                        });
                        // run blocks the worker, so tasks execute strictly in order and each
                        // result is known before the next task starts.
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
                    if(callback != null){
                        callback.result(taskNames, results);
                    }
                    // Clearing here means each added task runs once; a later run() with no new
                    // tasks produces empty arrays.
                    tasks.clear();
                    isRunning = false;
                }
            });
        }
    }
}
