/*
 * First-in-first-out queue of download indicators keyed by their task key. urlList keeps the
 * arrival order of keys and cacheMap holds the indicator for each key. Every method is
 * synchronized on the queue.
 */
package utils.main.util.download;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;

import utils.main.util.ListUtil;

/**
 * <p>
 * DownloadQueue return DownloadIndicator from cacheMap by key.Preferential
 * behavior is which add to first.In other words,first-in-first-out.
 */
public class Queue {

	private LinkedList<String> urlList = new LinkedList<String>();
	private HashMap<String, DownloadIndicator> cacheMap = new HashMap<String, DownloadIndicator>();

	public synchronized DownloadIndicator get() {
		// poll returns null on an empty list, and TextUtils.isEmpty catches that, so an empty
		// queue yields null.
		String key = urlList.poll();
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		DownloadIndicator task = cacheMap.get(key);
		cacheMap.remove(key);
		return task;
	}
	
	

	/**
	 * A repeated key replaces the stored indicator but keeps its original place in line. Returns
	 * true only when the key was new.
	 */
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
		DownloadIndicator downloadIndicator = cacheMap.get(key);
		return (downloadIndicator != null);
	}

	public synchronized DownloadIndicator remove(String key) {
		urlList.remove(key);
		DownloadIndicator task = cacheMap.remove(key);
		return task;
	}

	public synchronized void clear() {
		urlList.clear();
		cacheMap.clear();
	}

	public synchronized boolean isEmpty() {
		return ListUtil.isEmpty(urlList);
	}


}
