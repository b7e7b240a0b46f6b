/*
 * Delivers path-server answers on the main thread: bind files this handler under the screen's
 * class name, and each Object[] message of protocol then response is unpacked into onPathResponse.
 */
package com.elnoren.pathserver;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elnoren.download.book.PathRequestRegistry;

/**
 * Hears the path server's answers for the screen it is bound to: PathRequestActivity looks it up
 * by the calling screen's class and hands it the book protocol and the response.
 */
public abstract class PathCallback extends Handler {

	public PathCallback() {
		// Main looper, so onPathResponse runs on the UI thread even when the message is sent from
		// another thread.
		super(Looper.getMainLooper());
	}

	public PathCallback bind(Activity activity) {
		PathRequestRegistry.register(activity.getClass().getName(), this);
		return this;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages whose obj is not an Object[] are ignored.
		if (msg.obj instanceof Object[]) {
			Object[] answer = (Object[]) msg.obj;
			onPathResponse((String) answer[0], (PathResponse) answer[1]);
		}
	}

	protected abstract void onPathResponse(String bookProtocol, PathResponse response);
}
