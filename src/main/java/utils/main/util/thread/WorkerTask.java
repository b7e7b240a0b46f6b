/*
 * Hooks for one ThreadProvider run. onStart and onFinished are optional no-ops, run is the
 * required body, and all three are called on the same pool thread.
 */
package utils.main.util.thread;

/**
 * A task run by ThreadProvider on a worker thread: onStart, run, then onFinished.
 */
public abstract class WorkerTask {

  public void onStart() {
  }

  public abstract void run();

  /**
   * Called after run, also when run returned early or threw.
   */
  public void onFinished() {
  }
}
