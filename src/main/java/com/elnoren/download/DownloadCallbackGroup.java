package com.elnoren.download;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each event to every callback added.
 */
public class DownloadCallbackGroup implements DownloadCallback {
	private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<DownloadCallback>();

	public void addCallback(DownloadCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(DownloadCallback callback) {
		callbacks.remove(callback);
	}

	public void clear() {
		callbacks.clear();
	}

	@Override
	public void onStart(String id) {
		for (DownloadCallback c : callbacks) c.onStart(id);
	}

	@Override
	public void onCancel(String id) {
		for (DownloadCallback c : callbacks) c.onCancel(id);
	}

	@Override
	public void onProgress(String id, long existLength, long totalLength, long speed) {
		for (DownloadCallback c : callbacks) c.onProgress(id, existLength, totalLength, speed);
	}

	@Override
	public void onCompleted(String id) {
		for (DownloadCallback c : callbacks) c.onCompleted(id);
	}

	@Override
	public void onError(String id, Throwable error) {
		for (DownloadCallback c : callbacks) c.onError(id, error);
	}

	@Override
	public void onPending(String id) {
		for (DownloadCallback c : callbacks) c.onPending(id);
	}

	@Override
	public boolean onTotalLength(String id, Context context, long existLength, long totalLength) {
		boolean hold = false;
		for (DownloadCallback c : callbacks) hold |= c.onTotalLength(id, context, existLength, totalLength);
		return hold;
	}

	@Override
	public void onCoverFinished() {
		for (DownloadCallback c : callbacks) c.onCoverFinished();
	}
}
