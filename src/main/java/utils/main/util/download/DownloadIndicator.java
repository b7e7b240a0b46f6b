/*
 * Tracks one DownloadTask's state and error, turns each into a readable string, and notifies the
 * registered IDownloadIndicator listeners whenever the state is set. download() drives the task.
 * It stops early with FINISHED, or with a storage ERROR, before starting. Otherwise it sets START,
 * runs the task and ends in FINISHED, PAUSE or ERROR.
 */
package utils.main.util.download;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.download.util.IEncode;

public class DownloadIndicator {

  public enum INDICATOR_ERROR {
    NETWORK, //网络错误
    STORAGE, //存储错误
    UNKNOW   //未知错误
  }

  public enum INDICATOR_STATE {
    ADD_TO_QUEUE, //添加到等待下载队列
    START,        //开始下载
    DOWNLOADING,  //正在下载
    ERROR,        //下载出错
    FINISHED,     //下载结束
    PAUSE,        //暂停下载
    CANCLE,       //取消下载
  }

  public INDICATOR_ERROR error;
  public INDICATOR_STATE state;
  public String stateStr = ""; //状态信息
  public String errorStr = ""; //错误信息

  /**
   * Starts empty; the setter ignores a null or empty list, so any list set earlier is kept.
   */
  private List<IDownloadIndicator> iDownloadIndicators = new ArrayList<IDownloadIndicator>();
  public boolean flag = true;
  public DownloadTask task;

  public DownloadIndicator(DownloadTask task) {
    this.task = task;
  }

  public void setIDownloadIndicators(List<IDownloadIndicator> iDownloadIndicators) {
    if (iDownloadIndicators != null && iDownloadIndicators.size() != 0) {
      this.iDownloadIndicators = iDownloadIndicators;
    }
  }

  /**
   * Synchronized so that state and stateStr change together on each call. Listeners are called on
   * the calling thread while the lock is held. CANCLE has no case, so it keeps the previous
   * stateStr.
   */
  public synchronized void setState(INDICATOR_STATE inState) {
    this.state = inState;
    switch (state) {
      case ADD_TO_QUEUE:
        stateStr = "等待下载";
        break;
      case START:
        stateStr = "开始下载";
        break;
      case DOWNLOADING:
        stateStr = "正在下载";
        break;
      case PAUSE:
        stateStr = "暂停下载";
        break;
      case ERROR:
        stateStr = "下载出错";
        break;
      case FINISHED:
        stateStr = "下载结束";
        break;
    }
    for (IDownloadIndicator iDownloadIndicator : iDownloadIndicators) {
      iDownloadIndicator.onProgressChanged(this);
    }
  }

  public void setError(INDICATOR_ERROR error) {
    this.error = error;
    switch (error) {
      case NETWORK:
        errorStr = "网络错误";
        break;
      case STORAGE:
        // The message is built when setError is called, so it shows the free space at that moment
        // next to the task's total size.
        errorStr = "存储空间不足,当前剩余空间 " + FileUtil.formatSize(FileUtil.readSystemFlashAvailableSize()) + "," + "需要 " + task.getTotalSizeStr();
        break;
      case UNKNOW:
        errorStr = "未知错误";
        break;
    }
  }


  /**
   * 下载任务中的文件并更新状态
   *
   * @param encode 编码接口
   */
  public void download(IEncode encode) {
    if (task.hasDownload()) { //所有文件都已下载
      setState(INDICATOR_STATE.FINISHED);
      return;
    } else {
      // Checked only when the task is not already fully downloaded. setError runs before setState,
      // so listeners reacting to ERROR already see the storage message.
      if (task.isSpaceShortage()) { //空间不足
        setError(DownloadIndicator.INDICATOR_ERROR.STORAGE);
        setState(DownloadIndicator.INDICATOR_STATE.ERROR);
        return;
      }
    }

    setState(DownloadIndicator.INDICATOR_STATE.START);

    try {
      task.download(this, encode);
      // When task.download returns without the task being finished, the indicator reports PAUSE
      // rather than an error.
      if (task.isDownloadFinished()) {
        setState(DownloadIndicator.INDICATOR_STATE.FINISHED);
      } else {
        setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
      }
    } catch (Exception e) {
      // Any exception ends in ERROR without calling setError, so error and errorStr keep whatever
      // values they had before.
      setState(DownloadIndicator.INDICATOR_STATE.ERROR);
      e.printStackTrace();
    }
  }
}
