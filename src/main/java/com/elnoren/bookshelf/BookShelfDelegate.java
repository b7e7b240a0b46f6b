/*
 * Contract the host app implements for the bookshelf. It covers account identity and log-in,
 * download addresses delivered asynchronously through a listener, binding the download service,
 * and hooks for deletions, download errors, incoming intents and activity results.
 */
package com.elnoren.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.document.Book;
import com.gartetor.task.AsyncTaskListenerImpl;

/**
 * What the bookshelf asks of the host app: account, log-in, download addresses and the download
 * service.
 */
public interface BookShelfDelegate {
	boolean checkLogin(Context context, int requestCode);

	void searchBookByIsbn(Context context, String isbn);

	/**
	 * The address arrives through the listener, not as a return value.
	 */
	void getDownloadUrl(Context context, Book book, AsyncTaskListenerImpl listener);

	String getAccountName(Context context);

	int getAccountType(Context context);

	String getAccountId(Context context);

	void login(Context context);

	void onBookDeleted(String ssid);

	void logout(Context context);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void bindDownloadService(Context context, ServiceConnection conn);

	void unbindDownloadService(Context context, ServiceConnection conn);

	void openBookProtocol(Context context, String bookProtocol);

	void onDownloadServiceConnected(IBinder service);

	void onDownloadError(Context context, Book book, Throwable ee);

	void handleIntent(Context context, Intent intent);

	void startActivityForResult(Context context, Intent intent, int requestCode);
}
