package com.elnoren.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elnoren.download.DownloadCallback;
import com.elnoren.download.DownloadManager;
import com.elnoren.download.DownloadTask2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;

/**
 * Runs book downloads (three at a time) for the clients bound to it.
 */
public class DownloadService extends Service {
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Map<String, DownloadTask2> tasks = new HashMap<String, DownloadTask2>();
	private final DownloadServiceBinder binder = new DownloadServiceBinder();

	public class DownloadServiceBinder extends Binder {

		public void startDownload(String id, String url, String path, Header[] headers, DownloadCallback callback,
				DownloadCallback listener) {
			DownloadTask2 task = new DownloadTask2(getApplicationContext(), id, url, path, headers);
			task.getCallbacks().addCallback(callback);
			task.getCallbacks().addCallback(listener);
			synchronized (tasks) {
				tasks.put(id, task);
			}
			task.getCallbacks().onPending(id);
			executor.execute(task);
		}

		/**
		 * Downloads over the service's own connections; the client is not needed for that.
		 */
		public void startDownload(String id, String url, String path, HttpClient httpClient, DownloadCallback callback,
				DownloadCallback listener) {
			startDownload(id, url, path, (Header[]) null, callback, listener);
		}

		public void pause(String id) {
			DownloadTask2 task = DownloadManager.getTask(id);
			if (task != null) {
				task.setStatus(DownloadTask2.STATUS_STOPPED);
			}
		}

		public void resume(String id) {
			DownloadTask2 old;
			synchronized (tasks) {
				old = tasks.get(id);
			}
			if (old != null && !old.isDownloading()) {
				old.setStatus(DownloadTask2.STATUS_WAITING);
				executor.execute(old);
			}
		}

		public boolean isDownloading(String id) {
			DownloadTask2 task = DownloadManager.getTask(id);
			return task != null && task.isDownloading();
		}

		public void addListener(String id, DownloadCallback listener) {
			DownloadTask2 task = DownloadManager.getTask(id);
			if (task != null) {
				task.getCallbacks().addCallback(listener);
			}
		}

		public void removeListener(String id, DownloadCallback listener) {
			DownloadTask2 task = DownloadManager.getTask(id);
			if (task != null) {
				task.getCallbacks().removeCallback(listener);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}
}
