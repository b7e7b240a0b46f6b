/*
 * Runs downloads one at a time per named queue. getInstance(key) returns one DownloadUtil per key
 * from a static map. downloadFile wraps a task in a DownloadIndicator, pushes it onto the queue
 * and schedules a worker; the worker drains the queue, setting mCurIndicator to each indicator
 * before calling its download. Stop and cancel either clear the running indicator's flag or remove
 * a waiting one from the queue, and listeners are kept per task key. getFileLength separately
 * probes a URL's size on a worker thread.
 */
package utils.main.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.main.util.download.util.Encode;
import utils.main.util.download.util.IEncode;
import utils.main.util.io.IoUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class DownloadUtil {
    private static final String DEFAULT_TASKLIST_KEY = "DEFAULT_TASKLIST_KEY";
    private static HashMap<String, DownloadUtil> downloadUtilMap = new HashMap<>();

    /**
     * Listeners per task key; the worker removes the last task's entry once the queue is drained.
     */
    private HashMap<String, List<IDownloadIndicator>> iDownloadIndicatorMap = new HashMap<>();
    /**
     * Indicators waiting to run; the worker takes them with get() until the queue is empty.
     */
    private Queue mIndicatorQueue = new Queue();
    private DownloadIndicator mCurIndicator;
    private IEncode mEncode = new Encode();
    private String key;

    private DownloadUtil(String keyValue) {
        this.key = keyValue;
    }

    public static DownloadUtil getInstance(){
        return getInstance(DEFAULT_TASKLIST_KEY);
    }

    public static DownloadUtil getInstance(String keyValue) {
        // A null or empty key shares the default instance.
        if (keyValue == null || keyValue.equals("")) {
            keyValue = DEFAULT_TASKLIST_KEY;
        }
        DownloadUtil downloadUtil = downloadUtilMap.get(keyValue);
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil(keyValue);
            downloadUtilMap.put(keyValue, downloadUtil);
        }
        return downloadUtil;
    }

    /**
     * True when any instance has a running indicator or a non-empty queue.
     */
    public static boolean hasDownloadIndicator(){
        for (String key: downloadUtilMap.keySet()) {
            DownloadUtil downloadUtil = downloadUtilMap.get(key);
            if (downloadUtil != null && downloadUtil.isRunning()) {
                return true;
            }
        }
        return false;
    }

    public static void stop() {
        for (String key: downloadUtilMap.keySet()) {
            DownloadUtil downloadUtil = downloadUtilMap.get(key);
            if (downloadUtil != null) {
                downloadUtil.stopDownload();
            }
        }
    }

    public static void destory(){
        // Instances are paused and then forgotten, so later getInstance calls create fresh ones.
        stop();
        downloadUtilMap.clear();
    }
    
    /**
     * 获得文件总大小
     * @param keyValue
     * @param url
     * @param callback
     */
    public void getFileLength(final String keyValue, final String url, final Handler callback, final Context context) {
        // The task name includes the key and the URL.
        ThreadProvider.getInstance().scheduleTask(DownloadUtil.class.getSimpleName() + keyValue + "_getFileLength_" + url, new WorkerTask(){

            @Override
            public void run() {
                Message message;
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    URL connectUrl = new URL(mEncode.getUrl(url));
                    conn = (HttpURLConnection) connectUrl.openConnection();
                    conn.connect();
                    if(isResponseOK(conn.getResponseCode())){
                        int fileLength = conn.getContentLength();
                        if(callback != null){
                            // Without Content-Length (-1) the whole body is read to count its
                            // bytes: reads of 65536, 65536 and 100 give 131172.
                            if(fileLength == -1){
                                is = conn.getInputStream();
                                fileLength = 0;
                                byte[] bytes = new byte[1024 * 64];
                                int length;
                                while ((length = is.read(bytes)) != -1) {
                                    fileLength += length;
                                }
                            }
                            message = new Message();
                            // The length goes in message.what and the URL in message.obj; the size
                            // is also saved under keyValue, where zero is skipped by save. Nothing
                            // is sent when the status is rejected or an exception is thrown.
                            message.what = fileLength;
                            message.obj = url;
                            callback.sendMessage(message);

                            //write total size into cache
                            DownloadTaskManager.getInstance().save(keyValue, fileLength);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if(conn != null){
                        conn.disconnect();
                    }
                    IoUtil.close(is);
                }
            }
        });
    }

    /**
     * 置入Indicator
     * @param keyValue
     * @param iDownloadIndicator
     */
    public void addIDownloadIndicator(String keyValue, IDownloadIndicator iDownloadIndicator){
        List<IDownloadIndicator> iDownloadIndicators = iDownloadIndicatorMap.get(keyValue);
        if (iDownloadIndicators == null) {
            iDownloadIndicators = new ArrayList<IDownloadIndicator>();
            iDownloadIndicatorMap.put(keyValue, iDownloadIndicators);
        }
        // The same listener is never added twice for one key.
        if(!iDownloadIndicators.contains(iDownloadIndicator)){
            iDownloadIndicators.add(iDownloadIndicator);
        }
    }

    /**
     * 移除Indicators
     * @param keyValue
     */
    public void removeIDownloadIndicators(String keyValue){
        iDownloadIndicatorMap.remove(keyValue);
    }

    /**
     * 下载文件，用于初始化后，或下载失败后重新下载
     * @param downloadTask
     */
    public void downloadFile(DownloadTask downloadTask){
        this.downloadFile(downloadTask, null);
    }

    public void downloadFile(DownloadTask downloadTask, IDownloadIndicator iDownloadIndicator){
    	if (downloadTask == null) {
    		return;
    	}
        if(iDownloadIndicator != null) {
            // A supplied listener replaces every listener registered earlier for this key.
            iDownloadIndicatorMap.remove(downloadTask.key);
            addIDownloadIndicator(downloadTask.key, iDownloadIndicator);
        }
        DownloadIndicator indicator = new DownloadIndicator(downloadTask);
        // The list can be null when no listener was ever registered for this key.
        indicator.setIDownloadIndicators(iDownloadIndicatorMap.get(downloadTask.key));

        // Only when push returns true is the state set to ADD_TO_QUEUE and a worker scheduled.
        if(mIndicatorQueue.push(indicator)){
            if(indicator != null || !mIndicatorQueue.isEmpty()){
                indicator.setState(DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE);
            }
            download();
        }
    }

    public void stopDownload() {
        // Every waiting indicator is taken off the queue and paused, then the running one is
        // stopped.
        while (!mIndicatorQueue.isEmpty()) {
            DownloadIndicator stopIndicator = mIndicatorQueue.get();
            if (stopIndicator != null) {
                stopIndicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
            }
        }
        if(mCurIndicator != null){
        	this.stopDownload(mCurIndicator.task);
        }
    }
    
    public boolean isRunning() {
        return mCurIndicator != null || !mIndicatorQueue.isEmpty();
    }

    public void stopDownload(DownloadTask downloadTask){
        if(downloadTask == null) {
            return;
        }
        // Tasks match by key. A running task only has its flag cleared, which ends the read loop
        // in DownloadTask; a waiting task is taken out of the queue.
        if(mCurIndicator != null && mCurIndicator.task.key.equals(downloadTask.key)){
            mCurIndicator.flag = false;
            mCurIndicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
        }else{
            DownloadIndicator temp = mIndicatorQueue.remove(downloadTask.key);
            if(temp != null){
                temp.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
            }
        }
    }

    public void cancleDownload(DownloadTask downloadTask){
        if(downloadTask == null){
            return;
        }
        // Same matching as stopDownload, but reports CANCLE instead of PAUSE.
        if(mCurIndicator != null && mCurIndicator.task.key.equals(downloadTask.key)){
            mCurIndicator.flag = false;
            mCurIndicator.setState(DownloadIndicator.INDICATOR_STATE.CANCLE);
        }else{
            DownloadIndicator temp = mIndicatorQueue.remove(downloadTask.key);
            if(temp != null){
                temp.setState(DownloadIndicator.INDICATOR_STATE.CANCLE);
            }
        }
    }

    /**
     * 该文件是否在等待下载
     * @param task
     * @return
     */
    public boolean isWaitingForDownload(DownloadTask task){
        // Looks up the queue by the task's key.
        return task == null ? false : mIndicatorQueue.contains(task.key);
    }

    /**
     * 该文件是否正在下载
     * @param task
     * @return
     */
    public boolean isDownloading(DownloadTask task){
        return task != null && mCurIndicator != null && mCurIndicator.task.key.equals(task.key);
    }

    private void download(){
        ThreadProvider.getInstance().scheduleTask(DownloadUtil.class.getSimpleName() + key, new WorkerTask(){
            @Override
            public void run() {
                // mCurIndicator stays set until the queue is empty, so isRunning and isDownloading
                // see the active task; afterwards the last task's listeners are dropped and
                // mCurIndicator is nulled.
                while(!mIndicatorQueue.isEmpty()){
                    mCurIndicator = mIndicatorQueue.get();
                    mCurIndicator.download(mEncode);
                }
                if (mCurIndicator != null) {
                    removeIDownloadIndicators(mCurIndicator.task.key);
                }
                mCurIndicator = null;
            }
        });
    }

    private boolean isResponseOK(int code) {
        // Accepts status codes whose decimal text starts with "20", such as 200 or 206.
        return String.valueOf(code).startsWith("20");
    }

    /**
     * 设置文件加解密接口
     * @param encode
     */
    public void setEncode(IEncode encode) {
        // Applies to later requests, including the next indicator the running worker starts.
        this.mEncode = encode;
    }
}
