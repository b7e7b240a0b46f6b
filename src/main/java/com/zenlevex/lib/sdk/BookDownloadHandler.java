/*
 * Connects the bookshelf delegate callbacks to this SDK. The login check always passes, and
 * account details come from CertificationManager. A download-URL request starts a
 * BookDownloadUrlTask that uses the shared assist DAO. Download errors go to one lazily built
 * inner notifier. The notifier keeps an error count, the time of the first error and two cached
 * dialogs across calls, and shows a dialog only for out-of-space or file-not-found failures.
 */
package com.zenlevex.lib.sdk;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.bookshelf.BookShelfDelegate;
import com.elnoren.core.ResourceHelper;
import com.elnoren.document.Book;
import com.elnoren.download.error.NoMemoryException;
import com.gartetor.certification.CertificationManager;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.gartetor.widget.MessageDialog;

import java.io.FileNotFoundException;
import java.io.IOException;

public class BookDownloadHandler implements BookShelfDelegate {
	@SuppressWarnings("unused")
	private final static String TAG = BookShelfDelegate.class.getSimpleName();

	@Override
	public boolean checkLogin(Context context, int requestCode) {
		// Reports the user as logged in for every context and request code.
		return true;
	}

	@Override
	public void searchBookByIsbn(Context context, String isbn) {
		
	}

	@Override
	public void getDownloadUrl(Context context, Book book, AsyncTaskListenerImpl listener) {
		// Each call builds a new task, so concurrent requests for different books do not share
		// task state.
		BookDownloadUrlTask task = new BookDownloadUrlTask();
		task.setAsyncTaskListener(listener);
		// The singleton DAO is handed over, so every task reads and writes the same
		// bookDownloadAssist table through one adapter.
		task.setAssistDao(SqliteBookDownloadAssistDao.getInstance(context));
		// The book's ssid, turned into a string, is the task's only argument.
		task.executeTask(new String[] { String.valueOf(book.getSsid()) });
	}

	@Override
	public String getAccountName(Context context) {
		return CertificationManager.getAccountName(context);
	}

	@Override
	public int getAccountType(Context context) {
		return CertificationManager.getAccountType();
	}

	@Override
	public String getAccountId(Context context) {
		return CertificationManager.getAccountName(context);
	}

	@Override
	public void login(Context context) {

	}

	@Override
	public void onBookDeleted(String ssid) {

	}

	@Override
	public void logout(Context context) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void bindDownloadService(Context context, ServiceConnection conn) {

	}

	@Override
	public void unbindDownloadService(Context context, ServiceConnection conn) {

	}

	@Override
	public void openBookProtocol(Context context, String bookProtocol) {

	}

	@Override
	public void onDownloadServiceConnected(IBinder service) {

	}

	@Override
	public void onDownloadError(Context context, Book book, Throwable ee) {
		// The notifier is built on the first error and then kept, so its error count and cached
		// dialogs carry over from one error to the next.
		if (errorNotifier == null) {
			errorNotifier = new DownloadErrorNotifier();
		}
		errorNotifier.notifyError(context, book, ee);
	}

	@Override
	public void handleIntent(Context context, Intent intent) {

	}

	@Override
	public void startActivityForResult(Context context, Intent intent, int requestCode) {

	}

	private DownloadErrorNotifier errorNotifier;

	/**
	 * Turns download exceptions into user dialogs and remembers per-handler error counts and
	 * dialog instances between calls.
	 */
	class DownloadErrorNotifier implements Runnable {

		/**各类错误的短延时ms数*/
		private static final long SHORT_DELAY_MS = 5 * 1000;
		/**各类错误的长延时ms数*/
		private static final long LONG_DELAY_MS = 10 * 60 * 1000;
		/**禁止错误提示的时间范围ms数*/
		private static final long WINDOW_MS = 5 * 60 * 1000;
		/**是否处于禁止错误提示状态*/
		private boolean suppressing = false;
		/**
		 * Read only by isSuppressed, which compares it against WINDOW_MS.
		 */
		private long suppressedSince;
		/**
		 * Set once, when errorCount first reaches 1, so it keeps the time of the first counted
		 * error.
		 */
		private long lastErrorTime;
		/**
		 * Counts non-network errors and is never reset in this class.
		 */
		private int errorCount;

		private MessageDialog fileErrorDialog;
		private MessageDialog spaceErrorDialog;

		public void notifyError(Context context, Book book, Throwable ee) {
			// A null throwable changes no state and shows nothing.
			if (ee != null) {
				// Network errors are left out of the count but still pass through the dialog
				// checks below, where neither test matches them.
				boolean isNetworkError = ee instanceof NetworkErrorException;
				if (!isNetworkError && ee != null) {
					errorCount++;
					if (errorCount == 1) {
						lastErrorTime = System.currentTimeMillis();
					}
				}

				// Out-of-space is tested before file-not-found, so an exception that matches both
				// tests gets only the space dialog.
				if (isOutOfSpace(ee)) {
					// The cached dialog is reused only while it has an owner activity that is not
					// finishing; otherwise a new one is built with the current context.
					if (spaceErrorDialog == null
							|| (spaceErrorDialog.getOwnerActivity() == null || spaceErrorDialog.getOwnerActivity()
									.isFinishing())) {
						spaceErrorDialog = createErrorDialog(context, context.getString(
								ResourceHelper.getStringId(context, "no_enough_space_for_book")));
					}
					spaceErrorDialog.show();
				} else if (isFileNotFound(ee)) {
					if (fileErrorDialog == null
							|| (fileErrorDialog.getOwnerActivity() == null || fileErrorDialog.getOwnerActivity()
									.isFinishing())) {
						fileErrorDialog = createErrorDialog(context, context.getString(
								ResourceHelper.getStringId(context, "cannot_create_file_sdcard_error")));
					}
					fileErrorDialog.show();
				}
			}
		}

		private boolean isSuppressed() {
			return suppressing && (System.currentTimeMillis() - suppressedSince) < WINDOW_MS;
		}

		@Override
		public void run() {
		}

		/**
		 * True for NoMemoryException, or for any IOException whose message contains the Linux "No
		 * space left on device" text; a null message gives false.
		 */
		public boolean isOutOfSpace(Throwable e) {
			if (e instanceof NoMemoryException) {
				return true;
			} else if (e instanceof IOException && e.getMessage() != null
					&& e.getMessage().contains("No space left on device")) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * True for FileNotFoundException, or for any IOException whose message holds the "No such
		 * file or directory" text; a null message gives false.
		 */
		public boolean isFileNotFound(Throwable e) {
			if (e instanceof FileNotFoundException) {
				return true;
			} else if (e instanceof IOException && e.getMessage() != null
					&& e.getMessage().contains("No such file or directory")) {
				return true;
			} else {
				return false;
			}
		}

		public MessageDialog createErrorDialog(Context context, String message) {
			MessageDialog dialog = new MessageDialog(context);

			// The message string is passed in already resolved; the positive button gets the "yes"
			// string resource and no click listener.
			dialog.setMessage(message).setPositiveButton(ResourceHelper.getStringId(context, "yes"), null);

			return dialog;
		}

	}

}
