/*
 * FIFO of download indicators keyed by task key: a linked list keeps the order and a map holds the
 * indicator for each key, and every method locks the queue instance so the worker and callers can
 * share it. Pushing a key that is already present keeps its place but replaces its indicator; get
 * returns null when nothing is queued.
 */
package elearning.base.util.download;

import android.text.TextUtils;

import elearning.base.util.ListUtil;

import java.util.HashMap;
import java.util.LinkedList;

public class Queue {
    private LinkedList<String> urlList = new LinkedList<String>();
    private HashMap<String, DownloadIndicator> cacheMap = new HashMap<String, DownloadIndicator>();

    public synchronized DownloadIndicator get() {
        DownloadIndicator result = null;
        String key = urlList.poll();
        if (!TextUtils.isEmpty(key)) {
            result = cacheMap.get(key);
            cacheMap.remove(key);
        }
        return result;
    }

    public synchronized boolean push(DownloadIndicator downloadIndicator) {
        String key = downloadIndicator.task.key;
        boolean isContain = contains(key);
        if (!isContain) {
            urlList.offer(key);
        }

        cacheMap.put(key, downloadIndicator);
        return !isContain;
    }

    public synchronized boolean contains(String key) {
        return cacheMap.get(key) != null;
    }

    public synchronized DownloadIndicator remove(String key) {
        urlList.remove(key);
        return cacheMap.remove(key);
    }

    public synchronized void clear() {
        urlList.clear();
        cacheMap.clear();
    }

    public synchronized boolean isEmpty() {
        return ListUtil.isEmpty(urlList);
    }
}
