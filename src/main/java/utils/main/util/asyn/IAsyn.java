package utils.main.util.asyn;

import android.os.Bundle;

/**
 * 子线程处理 + 主线程更新UI
 *
 */
public interface IAsyn {

  /**
   * Processing data in sub-thread
   */
  void doThread();

  /**
   * Processing data in main-thread
   *
   * @param whatLong   Message type
   * @param o        param 1
   * @param data   param 2
   */
  void doUI(int whatLong, Object o, Bundle data);
}
