/*
 * A job with a single callback, run once on a ThreadTaskQueueProvider thread in the order it was
 * added.
 */
package utils.main.util.thread;

/**
 * A job for a ThreadTaskQueueProvider queue; callback runs on the queue's background thread.
 */
public abstract class ThreadTask {

  public abstract void callback();
}
