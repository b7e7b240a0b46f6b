package com.elnoren.download;

import android.content.Context;

/**
 * DownloadCallback that does nothing; override the events wanted.
 */
public abstract class DownloadListener implements DownloadCallback {

	@Override
	public void onStart(String id) {
	}

	@Override
	public void onCancel(String id) {
	}

	@Override
	public void onProgress(String id, long existLength, long totalLength, long speed) {
	}

	@Override
	public void onCompleted(String id) {
	}

	@Override
	public void onError(String id, Throwable error) {
	}

	@Override
	public void onPending(String id) {
	}

	@Override
	public boolean onTotalLength(String id, Context context, long existLength, long totalLength) {
		return false;
	}

	@Override
	public void onCoverFinished() {
	}
}
