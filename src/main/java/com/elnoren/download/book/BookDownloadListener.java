/*
 * Reacts to one book's download events by keeping the shelf row and the in-memory Book's completed
 * flag in step, and by keeping two kinds of notification current. One ongoing notification under
 * NOTIFY_ID counts all running downloads and is rebuilt on start, cancel and completion. A
 * per-book result notification under book.hashCode() reports success or failure and is cleared
 * when that book starts again. Before the transfer, onTotalLength may ask the user to confirm the
 * data cost and writes the answer back to the task as a status.
 */
package com.elnoren.download.book;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.StringUtils2;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.DownloadManager;
import com.elnoren.download.DownloadTask2;
import com.elnoren.download.error.FileAlreadyExistException;
import com.elnoren.util.ConstantModule;

import unnamed.BookFileUtils;
import unnamed.DownloadStatus;
import unnamed.NetworkUtil;

public final class BookDownloadListener extends DownloadListener {
	private static final int ACTIVITY_ITEM_ID = 1; // 主Activity id
	/**
	 * Every listener instance uses this id, so there is only one ongoing downloads notification
	 * however many books run.
	 */
	private static final int NOTIFY_ID = -15;
	private Context context;
	private Book book;
	private ShelfDao shelfDao;

	public BookDownloadListener(Context context, Book book, ShelfDao shelfDao) {
		this.context = context;
		this.book = book;
		this.shelfDao = shelfDao;
	}

	@Override
	public void onStart(String id) {
		// The book is inserted only if absent, so a restart, or pending followed by start, adds no
		// duplicate row.
		if (!shelfDao.isExist(book.ssid)) {
			shelfDao.insert(book);
		}
		updateDownloadNotification();
		// Removes an earlier result notification for this book, which was posted under the same
		// id.
		cancelNotification(book.hashCode());
	}

	@Override
	public void onCancel(String id) {
		// Cancellation and non-file errors leave flag 2; completion writes 1.
		shelfDao.updateCompletedFlag(book.ssid, 2);
		book.completed = 2;
		updateDownloadNotification();
	}

	@Override
	public void onProgress(String id, long existLength, long totalLength, long speed) {
	}

	@Override
	public void onCompleted(String id) {
		book.completed = 1;
		shelfDao.updateCompletedFlag(book.ssid);
		showResultNotification(book, false);
		updateDownloadNotification();
	}

	@Override
	public void onError(String id, Throwable error) {
		// A file already on disk counts as a finished download. Any other error is recorded as a
		// cancel and then reported in a failure notification.
		if (error instanceof FileAlreadyExistException) {
			onCompleted(id);
		} else {
			onCancel(id);
			showResultNotification(book, true);
		}
	}

	@Override
	public void onPending(String id) {
		// Pending is handled like start, so a queued book already appears on the shelf and in the
		// running count.
		onStart(id);
	}

	@Override
	public int hashCode() {
		return book.hashCode();
	}

	@Override
	public boolean onTotalLength(final String id, Context context, long existLength, long totalLength) {
		boolean showDlg = false;
		String title = "";
		// Status 3 asks for confirmation on any network, and status 1 asks only on a mobile
		// network. Any other status carries on without asking.
		if (DownloadStatus.currentStatus == 3) {
			title = "下载《%s》将耗费您%s流量，是否继续？";
			showDlg = true;
		} else if (NetworkUtil.isMobileNetwork(context) && DownloadStatus.currentStatus == 1) {
			title = "您使用的是手机移动网络，下载《%s》将耗费您%s流量，是否继续？";
			showDlg = true;
		}

		if (showDlg) {
			// Only the remaining bytes are shown, so a resumed download reports what is still to
			// fetch.
			String useByte = formatSize(totalLength - existLength);
			AlertDialog dlg = new AlertDialog.Builder(context).setTitle("提示").setMessage(String.format(title, book.title, useByte))
					.setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Yes sets the task status to 1 and no sets it to 2. The method itself
							// returns true at once, while the dialog waits for an answer.
							setTaskStatus(id, 1);
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							setTaskStatus(id, 2);
						}
					}).create();
			// Built on the passed context rather than the field; the system alert window type lets
			// it show from a context that has no activity window.
			dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dlg.show();
		}

		return showDlg;
	}

	private void setTaskStatus(String taskId, int status) {
		DownloadTask2 task = DownloadManager.getTask(taskId);
		if (task != null) {
			task.setStatus(status);
		}
	}

	/**
	 * Integer arithmetic truncates to one decimal. For 1572864, 1572864/1048576 = 1 and
	 * 524288*10/1048576 = 5, giving "1.5M"; 1536 gives "1.5k"; 500 gives "500b". Zero and negative
	 * values fall to the byte form, for example -2048 gives "-2048b".
	 */
	public String formatSize(long bytes) {
		String result = bytes / 1024 > 0 ? (bytes / (1024 * 1024) > 0 ? ((bytes / (1024 * 1024)) + "."
				+ (bytes % (1024 * 1024) * 10 / (1024 * 1024)) + "M") : ((bytes / 1024) + "." + (bytes % 1024 * 10 / 1024) + "k"))
				: (bytes + "b");
		return result;
	}

	/**
	 * 更新下载状态栏通知 监听到下载状态变化时调用，通知图标提示和是否显示在状态栏
	 */
	private synchronized void updateDownloadNotification() {
		// The count comes from DownloadManager, so any listener's call reflects every running
		// download, not just this book; at zero the shared notification is removed.
		int num = DownloadManager.getDownloadingCount();
		Intent intent = null;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (num > 0) {
			Notification notification = new Notification(ResourceHelper.getResourceId(context, "drawable", "book_dl_notify"), null, 0);

			notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
			String contentTitle = context.getString(ResourceHelper.getResourceId(context, "string", "dl_notify_title"));
			String contentText = StringUtils2.format(context.getString(ResourceHelper.getResourceId(context, "string", "dl_notify_msg")),
					new Object[] { num });
			intent = createHostActivityIntent(context, ACTIVITY_ITEM_ID, null, false);
			// Clear-top plus single-top brings an existing host activity forward instead of
			// stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The badge number is shown only when two or more downloads run.
			notification.number = num > 1 ? num : 0;
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			setLatestEventInfo(notification, contentTitle, contentText, pendingIntent);

			notificationManager.notify(NOTIFY_ID, notification);
		} else {
			notificationManager.cancel(NOTIFY_ID);
		}
	}

	/**
	 * 显示下载结果
	 */
	private void showResultNotification(Book book, boolean isError) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		String contentTitle = context.getString(ResourceHelper.getResourceId(context, "string", "dl_notify_title"));
		Intent intent = new Intent();
		String contentText;
		if (isError) {
			notification.icon = ResourceHelper.getResourceId(context, "drawable", "book_dl_error");
			notification.when = 0;
			contentText = StringUtils2.format(context.getString(ResourceHelper.getResourceId(context, "string", "dl_notify_error")),
					new Object[] { book.title });
			intent = createHostActivityIntent(context, ACTIVITY_ITEM_ID, null, false);
		} else {
			notification.icon = ResourceHelper.getResourceId(context, "drawable", "book_dl_complete");

			contentText = StringUtils2.format(context.getString(ResourceHelper.getResourceId(context, "string", "dl_notify_complete")),
					new Object[] { book.title });
			// On success, fromType is reset to 0 on the shared Book before BookFileUtils builds
			// the intent that the notice opens.
			book.fromType = 0;
			intent = BookFileUtils.openBook(true, context, book);
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		setLatestEventInfo(notification, contentTitle, contentText, pendingIntent);
		// Keyed by the book's hash, so a later result for the same book replaces the earlier one.
		notificationManager.notify(book.hashCode(), notification);
	}

	/**
	 * Addresses the host by action, not by class, and carries the item id, optional nested data
	 * and the animation switch as extras.
	 */
	private static Intent createHostActivityIntent(Context context, int itemId, Intent data, boolean disableAnim) {
		Intent intent = new Intent();
		intent.putExtra("activity", itemId);
		if (data != null) {
			intent.putExtra("activity_data", data);
		}
		intent.putExtra("disable_anim", disableAnim);
		intent.setAction(ConstantModule.HostActivityAction);
		return intent;
	}

	private void cancelNotification(int id) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(id);
	}

	/** Notification.setLatestEventInfo is gone from the platform: the same three fields, set directly. */
	private static void setLatestEventInfo(Notification notification, String contentTitle, String contentText,
			PendingIntent pendingIntent) {
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
		notification.contentIntent = pendingIntent;
	}
}
