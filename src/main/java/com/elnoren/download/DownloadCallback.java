package com.elnoren.download;

import android.content.Context;

/**
 * Events of one download, by task id.
 */
public interface DownloadCallback {
	void onStart(String id);

	void onCancel(String id);

	void onProgress(String id, long existLength, long totalLength, long speed);

	void onCompleted(String id);

	void onError(String id, Throwable error);

	void onPending(String id);

	/**
	 * Told the size before the body is read; returning true holds the download until its
	 * status is set (1 go on, 2 stop).
	 */
	boolean onTotalLength(String id, Context context, long existLength, long totalLength);

	void onCoverFinished();
}
