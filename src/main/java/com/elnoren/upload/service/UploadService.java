/*
 * Keeps each started share's info and its pair of listeners by upid so a paused share can be
 * handed to the task manager again; pause, status and listener calls go to UploadTaskManager's
 * static methods, while start and resume use the instance built in onCreate.
 */
package com.elnoren.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elnoren.download.DownloadCallback;
import com.elnoren.upload.entity.UploadFileInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.UploadTaskManager;

/**
 * Runs the shares (uploads) of bound clients through UploadTaskManager; a paused share starts
 * again from the beginning when resumed.
 */
public class UploadService extends Service {
	private final Map<String, UploadFileInfo> files = new HashMap<String, UploadFileInfo>();
	/**
	 * Order is the default listener first, then the caller's, as passed to startUpload.
	 */
	private final Map<String, DownloadCallback[]> listeners = new HashMap<String, DownloadCallback[]>();
	private UploadTaskManager manager;
	private final UploadBinder binder = new UploadBinder();

	public class UploadBinder extends Binder {

		public void startUpload(UploadFileInfo info, DownloadCallback defaultListener, DownloadCallback listener) {
			// A repeated upid overwrites the earlier info and listeners.
			files.put(info.getUpid(), info);
			listeners.put(info.getUpid(), new DownloadCallback[] { defaultListener, listener });
			manager.addTask(info, defaultListener, listener);
		}

		public void pauseUpload(String id) {
			// Only the running task is cancelled; the stored info and listeners stay for
			// resumeUpload.
			UploadTaskManager.cancelTask(id);
		}

		public void resumeUpload(String id) {
			UploadFileInfo info = files.get(id);
			// Unknown ids are ignored, and an id that still has a task is not added twice.
			if (info != null && !UploadTaskManager.hasTask(id)) {
				manager.addTask(info, listeners.get(id));
			}
		}

		public boolean isUploading(String id) {
			return UploadTaskManager.isUploading(id);
		}

		public void addUploadListener(String id, DownloadCallback listener) {
			UploadTaskManager.addListener(id, listener);
		}

		public void removeUploadListener(String id, DownloadCallback listener) {
			UploadTaskManager.removeListener(id, listener);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = new UploadTaskManager(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
