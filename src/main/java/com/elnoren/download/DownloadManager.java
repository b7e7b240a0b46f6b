package com.elnoren.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download tasks of the process, by id.
 */
public class DownloadManager {
	private static final Map<String, DownloadTask2> tasks = new ConcurrentHashMap<String, DownloadTask2>();

	public static DownloadTask2 getTask(String id) {
		return tasks.get(id);
	}

	static void putTask(DownloadTask2 task) {
		tasks.put(task.getId(), task);
	}

	static void removeTask(String id) {
		tasks.remove(id);
	}

	public static int getDownloadingCount() {
		int count = 0;
		for (DownloadTask2 task : tasks.values()) {
			if (task.isDownloading()) {
				count++;
			}
		}
		return count;
	}
}
