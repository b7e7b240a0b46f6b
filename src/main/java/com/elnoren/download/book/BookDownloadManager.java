/*
 * Client side of the book download service. Once the service binds, download control calls go
 * through its binder, so none may run before onServiceConnected. Each startDownload overload uses
 * the book's ssid as task id, pdzUrl as source and the book's file path as target, and attaches a
 * BookDownloadListener beside the caller's callback; the overloads differ only in how the request
 * is configured. Cover downloads run outside the service and are tracked in coverTasks.
 */
package com.elnoren.download.book;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.CoverDownloadTask;
import com.elnoren.download.DownloadCallback;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.error.FileAlreadyExistException;
import com.elnoren.download.service.DownloadService;
import com.elnoren.util.ConstantModule;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;

import unnamed.BookFileUtils;
import unnamed.DownloadBroadcast;

public class BookDownloadManager extends ServiceBinderManager {
	private DownloadService.DownloadServiceBinder binder;
	/**
	 * Holds one cover task per taskId while it runs; entries are removed on completion or on any
	 * error.
	 */
	private Map<String, CoverDownloadTask> coverTasks = new HashMap<String, CoverDownloadTask>();

	@Override
	protected String getServiceAction() {
		return ConstantModule.BookDownloadManagerAction;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		super.onServiceConnected(className, service);
		binder = (DownloadService.DownloadServiceBinder) service;
	}

	/**
	 * 开始下载
	 */
	public void startDownload(Book book, ShelfDao shelfDao, DownloadCallback listener, String userAgent, String username, String passwd) {
		BookDownloadListener listenerDefault = new BookDownloadListener(context, book, shelfDao);
		binder.startDownload(book.ssid, book.pdzUrl, BookFileUtils.getBookFile(book).getAbsolutePath(),
				DownloadRequestFactory.create(userAgent, username, passwd), listenerDefault, listener);
	}

	/**
	 * 开始下载
	 */
	public void startDownload(Book book, ShelfDao shelfDao, DownloadCallback listener) {
		// Passes a null user agent and null credentials to DownloadRequestFactory.
		startDownload(book, shelfDao, listener, null, null, null);
	}

	public void startDownload(Book book, ShelfDao shelfDao, HttpClient httpClient,
			DownloadCallback listener) {
		BookDownloadListener listenerDefault = new BookDownloadListener(context, book, shelfDao);
		binder.startDownload(book.ssid, book.pdzUrl, BookFileUtils.getBookFile(book).getAbsolutePath(),
				httpClient, listenerDefault, listener);
	}

	public void startDownload(Book book, ShelfDao shelfDao, Header[] headers,
			DownloadCallback listener) {
		BookDownloadListener listenerDefault = new BookDownloadListener(context, book, shelfDao);
		binder.startDownload(book.ssid, book.pdzUrl, BookFileUtils.getBookFile(book).getAbsolutePath(),
				headers, listenerDefault, listener);
	}

	/**
	 * 暂停下载
	 */
	public void pauseDownload(String taskId) {
		binder.pause(taskId);
	}

	/**
	 * 继续下载
	 */
	public void resumeDownload(String taskId) {
		binder.resume(taskId);
	}

	/**
	 * 是否正在下载
	 */
	public boolean isDownloading(String taskId) {
		return binder.isDownloading(taskId);
	}

	/**
	 * 添加监听器
	 */
	public void addListener(String taskId, DownloadCallback listener) {
		binder.addListener(taskId, listener);
	}

	/**
	 * 删除监听器
	 */
	public void removeListener(String taskId, DownloadCallback listener) {
		binder.removeListener(taskId, listener);
	}

	/**
	 * 下载封面
	 */
	public void downloadCover(final Context context, final String taskId, String coverUrl,
			String coverPath) {
		try {
			// A repeat request for a cover already in flight is ignored, not queued.
			if (!coverTasks.containsKey(taskId)) {
				CoverDownloadTask coverTask = new CoverDownloadTask(context, coverUrl, coverPath);

				coverTask.setListener(new DownloadListener() {

					@Override
					public void onCompleted(String id) {
						// Receivers learn which cover is ready from the "id" extra, which holds
						// the caller's taskId rather than the callback's id.
						Intent intent = new Intent(DownloadBroadcast.COVER_DOWNLOADED);
						intent.putExtra("id", taskId);
						context.sendBroadcast(intent);
						coverTasks.remove(taskId);
					}

					@Override
					public void onError(String id, Throwable error) {
						// An existing file counts as success and triggers the broadcast; removing
						// the entry a second time then does nothing.
						if (error instanceof FileAlreadyExistException) {
							// 文件已经存在，则成功
							onCompleted(id);
						}
						coverTasks.remove(taskId);
					}
				});
				// The task is recorded before execution starts, so even a quick completion finds
				// the entry to remove.
				coverTasks.put(taskId, coverTask);
				coverTask.executeTask(new Void[] { });
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

}
