/*
 * Keeps one single-thread executor per key. Each is created on first request and kept for the rest
 * of the process. Tasks added under one key run strictly one after another in arrival order, while
 * different keys run in parallel.
 */
package utils.main.util.thread;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One serial background queue per key: tasks added under the same key run one after another.
 */
public class ThreadTaskQueueProvider {
  private static final String TAG = "ThreadTaskQueueProvider";
  /**
   * Reached only inside the synchronized getInstance, so a plain HashMap suffices. Entries are
   * never removed.
   */
  private static final Map<String, ThreadTaskQueueProvider> queues =
      new HashMap<String, ThreadTaskQueueProvider>();

  /**
   * Uses the daemon factory, so queued tasks do not keep the process from exiting.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor(ThreadProvider.DAEMON);

  public static synchronized ThreadTaskQueueProvider getInstance(String key) {
    ThreadTaskQueueProvider queue = queues.get(key);
    if (queue == null) {
      queue = new ThreadTaskQueueProvider();
      queues.put(key, queue);
    }
    return queue;
  }

  public void addToTask(final ThreadTask task) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // A failing callback is logged, and the next queued task still runs.
        try {
          task.callback();
        } catch (Exception e) {
          Log.e(TAG, "task failed", e);
        }
      }
    });
  }
}
