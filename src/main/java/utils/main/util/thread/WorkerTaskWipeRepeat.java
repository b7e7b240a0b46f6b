/*
 * A synchronized flag gate. The first call sets running and schedules through ThreadProvider, and
 * later calls return silently until done() clears the flag. The task or its caller must call
 * done(), or no further task is ever scheduled.
 */
package utils.main.util.thread;

/**
 * Schedules a task only when the previous one has called done(), so repeated taps start no
 * parallel runs.
 */
public class WorkerTaskWipeRepeat {
  private boolean running;

  public synchronized void scheduleWorkerTask(WorkerTask task) {
    if (running) {
      return;
    }
    running = true;
    ThreadProvider.getInstance().scheduleTask(task);
  }

  public synchronized void done() {
    running = false;
  }
}
