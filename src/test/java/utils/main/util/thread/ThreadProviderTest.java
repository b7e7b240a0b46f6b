/*
 * Checks how ThreadProvider schedules WorkerTask callbacks and how WorkerTaskWipeRepeat drops
 * repeated tasks. Recorder logs each callback from the worker into a thread-safe list and opens a
 * latch in onFinished. The test thread can then wait for completion and read the order afterwards.
 */
package utils.main.util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadProviderTest {

  private static class Recorder extends WorkerTask {
    /**
     * A copy-on-write list lets the worker add entries while the test thread reads.
     */
    final List<String> calls = new CopyOnWriteArrayList<String>();
    final CountDownLatch finished = new CountDownLatch(1);
    /**
     * volatile so that the test thread sees the worker's write.
     */
    volatile Thread thread;

    @Override
    public void onStart() {
      calls.add("onStart");
    }

    @Override
    public void run() {
      thread = Thread.currentThread();
      calls.add("run");
    }

    @Override
    public void onFinished() {
      calls.add("onFinished");
      finished.countDown();
    }
  }

  @Test
  public void namedTaskRunsOnAWorkerInOrder() throws Exception {
    Recorder task = new Recorder();
    ThreadProvider.getInstance().scheduleTask("order_test", task);
    assertTrue(task.finished.await(5, TimeUnit.SECONDS));
    // One task's callbacks come in the order onStart, run, onFinished.
    assertEquals("[onStart, run, onFinished]", task.calls.toString());
    // run is not called on the test thread.
    assertTrue(task.thread != Thread.currentThread());
  }

  @Test
  public void delayedTaskRunsOnceAfterItsDelay() throws Exception {
    Recorder task = new Recorder();
    ThreadProvider.getInstance().scheduleTask("delay_test", task, 1000);
    Thread.sleep(100);
    // 100 ms into the 1000 ms delay, nothing has been called yet.
    assertEquals(0, task.calls.size());
    assertTrue(task.finished.await(5, TimeUnit.SECONDS));
    // The extra 400 ms gives a second run time to appear; the count stays at 3, so the task runs
    // once.
    Thread.sleep(400);
    assertEquals(3, task.calls.size());
  }

  @Test
  public void removedTaskDoesNotRun() throws Exception {
    Recorder task = new Recorder();
    ThreadProvider.getInstance().scheduleTask("remove_test", task, 300);
    // Removing the task within its 300 ms delay stops it, and the 600 ms sleep goes past its due
    // time.
    ThreadProvider.getInstance().removeTask(task);
    Thread.sleep(600);
    assertEquals(0, task.calls.size());
  }

  @Test
  public void wipeRepeatIgnoresTasksUntilDone() throws Exception {
    final CountDownLatch release = new CountDownLatch(1);
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    // first blocks in run until release opens, which keeps wipeRepeat busy. Because run is
    // overridden, it records no run entry.
    Recorder first = new Recorder() {
      @Override
      public void run() {
        try {
          release.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          throw new IllegalStateException(e);
        }
      }
    };
    wipeRepeat.scheduleWorkerTask(first);
    Recorder second = new Recorder();
    // second is scheduled while first is still in progress, so it is dropped.
    wipeRepeat.scheduleWorkerTask(second);
    release.countDown();
    assertTrue(first.finished.await(5, TimeUnit.SECONDS));
    // done is called once first has finished, after which the third task is accepted.
    wipeRepeat.done();
    Recorder third = new Recorder();
    wipeRepeat.scheduleWorkerTask(third);
    assertTrue(third.finished.await(5, TimeUnit.SECONDS));
    // second never ran, even by the time third has finished.
    assertEquals(0, second.calls.size());
  }
}
