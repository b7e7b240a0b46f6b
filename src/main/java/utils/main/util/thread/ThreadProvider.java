/*
 * Process-wide executor for WorkerTasks. Immediate tasks go to a cached pool of daemon threads.
 * Delayed tasks wait on a single timer thread and are then handed to the pool. The tasks map links
 * each WorkerTask to its current Future, so removeTask can cancel whichever stage the task is in.
 * The wrapper removes the entry after each run and only then calls onFinished, so a task can
 * reschedule itself from there.
 */
package utils.main.util.thread;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs WorkerTasks on a pool of worker threads. The name is a label; tasks run concurrently.
 * A delay makes a one-shot run; periodic users reschedule themselves in onFinished.
 */
public class ThreadProvider {
  private static final String TAG = "ThreadProvider";
  /**
   * Created lazily, under the class lock, in getInstance.
   */
  private static ThreadProvider instance;
  // Worker threads never keep the process alive by themselves.
  static final ThreadFactory DAEMON = new ThreadFactory() {
    @Override
    public Thread newThread(Runnable r) {
      // Every pool, timer and ThreadTaskQueueProvider thread carries the same name, TAG.
      Thread thread = new Thread(r, TAG);
      thread.setDaemon(true);
      return thread;
    }
  };

  /**
   * Cached pool: a new thread is made whenever none is idle, so any number of tasks can run at
   * once.
   */
  private final ExecutorService pool = Executors.newCachedThreadPool(DAEMON);
  /**
   * This single thread only waits out the delays. The task itself still runs on the pool.
   */
  private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(DAEMON);
  /**
   * WorkerTask does not override equals, so entries are keyed by instance. Scheduling the same
   * instance again replaces its earlier Future.
   */
  private final Map<WorkerTask, Future<?>> tasks = new ConcurrentHashMap<WorkerTask, Future<?>>();

  public static synchronized ThreadProvider getInstance() {
    if (instance == null) {
      instance = new ThreadProvider();
    }
    return instance;
  }

  public void scheduleTask(WorkerTask task) {
    scheduleTask(null, task);
  }

  public void scheduleTask(String name, WorkerTask task) {
    FutureTask<Void> future = new FutureTask<Void>(wrap(name, task), null);
    // Stored before execute, so the wrapper's remove finds this entry even when the task finishes
    // at once.
    tasks.put(task, future);
    pool.execute(future);
  }

  public void scheduleTask(final String name, final WorkerTask task, long delay) {
    FutureTask<Void> pending = new FutureTask<Void>(new Runnable() {
      @Override
      public void run() {
        // If removeTask ran during the delay, the entry is gone and the task is dropped. Otherwise
        // the pool Future replaces this pending one in the map.
        if (tasks.containsKey(task)) {
          scheduleTask(name, task);
        }
      }
    }, null);
    tasks.put(task, pending);
    // The delay is in milliseconds and the hand-off happens once; 5000 runs it about five seconds
    // later.
    timer.schedule(pending, delay, TimeUnit.MILLISECONDS);
  }

  /**
   * Cancels the task if it has not started yet; a running task is left to finish.
   */
  public void removeTask(WorkerTask task) {
    Future<?> future = tasks.remove(task);
    if (future != null) {
      // cancel(false) does not interrupt. A run that has already started completes, but a pending
      // timer wait or a run still queued in the pool is skipped.
      future.cancel(false);
    }
  }

  private Runnable wrap(final String name, final WorkerTask task) {
    return new Runnable() {
      @Override
      public void run() {
        try {
          task.onStart();
          task.run();
        } catch (Exception e) {
          Log.e(TAG, "task " + name + " failed", e);
        } finally {
          // onFinished may reschedule the task, which puts a new entry.
          tasks.remove(task);
          task.onFinished();
        }
      }
    };
  }
}
