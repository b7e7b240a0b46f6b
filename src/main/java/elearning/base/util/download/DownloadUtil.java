/*
 * Downloads queued tasks one at a time for each named instance. downloadFile wraps a DownloadTask
 * in a DownloadIndicator, pushes it into a Queue keyed by task key, and schedules a ThreadProvider
 * worker that pops and runs indicators until the queue is empty. Listeners for each task key are
 * kept in a map and handed to each new indicator for that key. Stop and cancel act on the running
 * indicator by clearing its flag and setting its state; otherwise they take the task out of the
 * queue. Instances are cached in a static map by key, the static stop and destory act on all of
 * them, and getFileLength separately asks the server for a file's size.
 */
package elearning.base.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import elearning.base.util.download.util.Encode;
import elearning.base.util.download.util.IEncode;
import elearning.base.util.io.IoUtil;
import elearning.base.util.thread.ThreadProvider;
import elearning.base.util.thread.WorkerTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>下载文件工具类，提供下载文件功能</p>
 */
public class DownloadUtil {
    /**
     * Fallback name used when getInstance is given a null or empty key.
     */
    private static final String DEFAULT_TASKLIST_KEY = "DEFAULT_TASKLIST_KEY";

    private String key;
    /**
     * One instance per key; getInstance fills this lazily and destory empties it after stopping
     * every instance.
     */
    private static HashMap<String, DownloadUtil> downloadUtilMap = new HashMap<String, DownloadUtil>();
    /**
     * Listener lists per task key, handed to each indicator that downloadFile builds for that key.
     */
    private HashMap<String, List<IDownloadIndicator>> iDownloadIndicatorMap = new HashMap<String, List<IDownloadIndicator>>();

    private Queue mIndicatorQueue = new Queue();
    /**
     * Indicator the worker is running now; download() sets it before each run and resets it to
     * null once the queue is drained, and isRunning, isDownloading, stop and cancel all read it.
     */
    private DownloadIndicator mCurIndicator;
    /**
     * Turns a task URL into the string actually opened; it can be replaced through setEncode.
     */
    private IEncode mEncode = new Encode();

    public static DownloadUtil getInstance() {
        return getInstance(DEFAULT_TASKLIST_KEY);
    }

    /**
     * Example: getInstance("") and getInstance(null) both return the same object as getInstance().
     */
    public static DownloadUtil getInstance(String key) {
        if (key == null || key.equals("")) {
            key = DEFAULT_TASKLIST_KEY;
        }
        DownloadUtil instance = downloadUtilMap.get(key);
        if (instance == null) {
            instance = new DownloadUtil(key);
            downloadUtilMap.put(key, instance);
        }
        return instance;
    }

    /**
     * Returns true as soon as any cached instance has a task running or waiting.
     */
    public static boolean hasDownloadIndicator() {
        boolean result = false;
        for (String key : downloadUtilMap.keySet()) {
            DownloadUtil instance = downloadUtilMap.get(key);
            if (instance != null
                    && instance.isRunning()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Pauses every queued and running task of every cached instance, but keeps the instances
     * cached.
     */
    public static void stop() {
        for (String key : downloadUtilMap.keySet()) {
            DownloadUtil instance = downloadUtilMap.get(key);
            if (instance != null) {
                instance.stopDownload();
            }
        }
    }

    /**
     * Stops all downloads before clearing the map, so later getInstance calls build fresh
     * instances.
     */
    public static void destory() {
        stop();
        downloadUtilMap.clear();
    }

    private DownloadUtil(String key) {
        this.key = key;
    }

    /**
     * Finds the size of url on a worker thread and posts it to callback as Message.what, with url
     * as Message.obj, then records it under key in DownloadTaskManager. Nothing is posted on a
     * non-2xx response or on an exception, which is only printed.
     */
    public void getFileLength(final String key, final String url,
                              final Handler callback, final Context context) {
        ThreadProvider
                .getInstance()
                .scheduleTask(DownloadUtil.class.getSimpleName() + key + "_getFileLength_" + url,
                        new WorkerTask() {
                            @Override
                            public void run() {
                                HttpURLConnection httpConnection = null;
                                InputStream inputStream = null;

                                try {
                                    URL mUrl = new URL(mEncode.getUrl(url));
                                    httpConnection = (HttpURLConnection) mUrl
                                            .openConnection();
                                    httpConnection.connect();

                                    if (isResponseOK(httpConnection
                                            .getResponseCode())) {
                                        // 获取返回文件的长度
                                        int contentLenght = httpConnection
                                                .getContentLength();

                                        if (callback != null) {
                                            // -1 means the server sent no length, so the whole
                                            // body is read and counted; for example, reads of
                                            // 65536, 65536 and 1200 bytes give 132272.
                                            if (contentLenght == -1) {
                                                inputStream = httpConnection
                                                        .getInputStream();
                                                contentLenght = 0;
                                                byte[] data = new byte[65536];
                                                int readLen = 0;

                                                while ((readLen = inputStream
                                                        .read(data)) != -1) {
                                                    contentLenght += readLen;
                                                }
                                            }

                                            Message message = new Message();
                                            message.what = contentLenght;
                                            message.obj = url;
                                            callback.sendMessage(message);

                                            // Saved only when a callback was given, because this
                                            // call sits inside the callback check.
                                            DownloadTaskManager
                                                    .getInstance()
                                                    .save(key,
                                                            contentLenght);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs on success and on failure, so the connection and any
                                    // body stream opened for counting are released.
                                    if (httpConnection != null) {
                                        httpConnection.disconnect();
                                    }
                                    IoUtil.close(inputStream);
                                }
                            }
                        });
    }

    /**
     * Creates the key's list on first use; the same listener object is never added twice.
     */
    public void addIDownloadIndicator(String key,
                                      IDownloadIndicator iDownloadIndicator) {
        List<IDownloadIndicator> tempList = iDownloadIndicatorMap.get(key);
        if (tempList == null) {
            tempList = new ArrayList<IDownloadIndicator>();
            iDownloadIndicatorMap.put(key, tempList);
        }
        if (!tempList.contains(iDownloadIndicator)) {
            tempList.add(iDownloadIndicator);
        }
    }

    /**
     * Drops every listener registered for key; download() calls this for the last indicator it
     * ran.
     */
    public void removeIDownloadIndicators(String key) {
        iDownloadIndicatorMap.remove(key);
    }

    public void downloadFile(DownloadTask downloadTask) {
        downloadFile(downloadTask, null);
    }

    /**
     * Queues the task and starts a worker. A non-null listener replaces the key's listeners rather
     * than joining them. If the key is already queued, push swaps in the new indicator at the old
     * position and returns false, so no state change and no new worker follow.
     */
    public void downloadFile(DownloadTask downloadTask,
                             IDownloadIndicator iDownloadIndicator) {
        if (downloadTask != null) {
            if (iDownloadIndicator != null) {
                iDownloadIndicatorMap.remove(downloadTask.key);
                addIDownloadIndicator(downloadTask.key, iDownloadIndicator);
            }

            DownloadIndicator downloadIndicator = new DownloadIndicator(
                    downloadTask);
            downloadIndicator.setIDownloadIndicators(iDownloadIndicatorMap
                    .get(downloadTask.key));
            if (mIndicatorQueue.push(downloadIndicator)) {
                if (downloadIndicator != null || !mIndicatorQueue.isEmpty()) {
                    downloadIndicator.setState(DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE);
                }
                download();
            }
        }
    }

    /**
     * Empties the queue, marking each removed indicator PAUSE, then pauses the running one through
     * stopDownload(task); the worker loop then finds the queue empty.
     */
    public void stopDownload() {
        while (!mIndicatorQueue.isEmpty()) {
            DownloadIndicator temp = mIndicatorQueue.get();
            if (temp != null) {
                temp.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
            }
        }
        if (mCurIndicator != null) {
            stopDownload(mCurIndicator.task);
        }
    }

    public boolean isRunning() {
        return mCurIndicator != null || !mIndicatorQueue.isEmpty();
    }

    /**
     * A running task is signalled by clearing its flag and is set to PAUSE; a waiting one is taken
     * out of the queue and set to PAUSE. Tasks match by key, so a different DownloadTask object
     * with the same key works too.
     */
    public void stopDownload(DownloadTask downloadTask) {
        if (downloadTask != null) {
            if (mCurIndicator != null
                    && mCurIndicator.task.key.equals(downloadTask.key)) {
                mCurIndicator.flag = false;
                mCurIndicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
            } else {
                DownloadIndicator nuIndicator = mIndicatorQueue
                        .remove(downloadTask.key);
                if (nuIndicator != null) {
                    nuIndicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
                }
            }
        }
    }

    /**
     * Matches tasks the same way as stopDownload, but sets the state to CANCLE.
     */
    public void cancleDownload(DownloadTask downloadTask) {
        if (downloadTask != null) {
            if (mCurIndicator != null
                    && mCurIndicator.task.key.equals(downloadTask.key)) {
                mCurIndicator.flag = false;
                mCurIndicator.setState(DownloadIndicator.INDICATOR_STATE.CANCLE);
            } else {
                DownloadIndicator nuIndicator = mIndicatorQueue
                        .remove(downloadTask.key);
                if (nuIndicator != null) {
                    nuIndicator.setState(DownloadIndicator.INDICATOR_STATE.CANCLE);
                }
            }
        }
    }

    /**
     * Looks only at the queue, so the task now running gives false here; isDownloading covers that
     * case.
     */
    public boolean isWaitingForDownload(DownloadTask downloadTask) {
        return downloadTask == null ? false : mIndicatorQueue
                .contains(downloadTask.key);
    }

    public boolean isDownloading(DownloadTask downloadTask) {
        return downloadTask != null && mCurIndicator != null
                && mCurIndicator.task.key.equals(downloadTask.key);
    }

    /**
     * Schedules a worker that runs queued indicators in order, each through download(mEncode), and
     * sets mCurIndicator before each run so stop and cancel can find it.
     */
    private void download() {
        ThreadProvider.getInstance().scheduleTask(DownloadUtil.class
                .getSimpleName()
                + key, new WorkerTask() {
            @Override
            public void run() {
                while (!mIndicatorQueue.isEmpty()) {
                    mCurIndicator = mIndicatorQueue.get();
                    mCurIndicator.download(mEncode);
                }
                // the queue may have been emptied before this task ran
                if (mCurIndicator != null) {
                    // Only the listeners of the last indicator run are dropped here; keys run
                    // earlier keep theirs.
                    removeIDownloadIndicators(mCurIndicator.task.key);
                }
                mCurIndicator = null;
            }
        });
    }

    /**
     * Compares the code as text: 200 and 206 give "200" and "206", which both start with "20", so
     * the result is true; 304 gives false.
     */
    private boolean isResponseOK(int stateCode) {
        return String.valueOf(stateCode).startsWith("20");
    }

    /**
     * Affects size lookups and downloads that start after this call, since both read mEncode when
     * they run.
     */
    public void setEncode(IEncode iEncode) {
        this.mEncode = iEncode;
    }
}
