/*
 * Runs a subclass's doThread work off the calling thread, scheduled by ThreadProvider under the
 * given key, and brings results back through the Handler so doUI runs on that Handler's thread. A
 * subclass calls run() to start. From doThread it calls one of the sendMessage overloads, passing
 * a type code such as ERROR, SUCCESS or SUCCESS_ANSWER.
 */
package utils.main.util.asyn;

import android.os.Bundle;
import android.os.Handler;

import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * Asyn Callback
 * 线程回调，子线程处理并通过Handler在主线程刷新界面
 */
public abstract class AsynCallback implements IAsyn {

  /**
   * 线程池根据Key调度任务
   */
  private String key;
  /**
   * Handler用于在主线程处理线程得到的数据
   */
  private Handler handler;

  protected final static int ERROR = 0;
  protected final static int SUCCESS = 1;
  protected final static int SUCCESS_ANSWER = 2;

  public AsynCallback(String key, Handler handler) {
    this.key = key;
    this.handler = handler;
  }

  public void run() {
    ThreadProvider.getInstance().scheduleTask(key, new WorkerTask() {

      @Override
      public void run() {
        doThread();
      }
    });
  }

  /**
   * Use handler to process data on the main thread
   *
   * @param whatLong  Message type
   * @param arg1    param 1
   * @param data    param 2
   */
  protected void sendMessage(final int whatLong, final Object arg1, final Bundle data) {
    // post queues a Runnable on the Handler's looper, so doUI runs there and not on the worker
    // thread. The parameters are final so the anonymous Runnable can capture them.
    handler.post(new Runnable() {
      @Override
      public void run() {
        doUI(whatLong, arg1, data);
      }
    });
  }

  protected void sendMessage(final int whatLong) {
    sendMessage(whatLong, null, null);
  }
  protected void sendMessage(int whatLong, Object arg1) {
    sendMessage(whatLong, arg1, null);
  }
}
