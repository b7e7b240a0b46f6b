/*
 * Background work goes to the injected Executor. post queues the task on a Handler bound to the
 * main looper, so it runs on the UI thread whichever thread calls post.
 */
package com.elnoren.core;

import android.os.Handler;
import android.os.Looper;

import com.google.inject.Inject;

import java.util.concurrent.Executor;

/**
 * Dispatcher over the application's executor (background) and the main looper (post).
 */
public class DefaultDispatcher implements Dispatcher {
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Must be injected before dispatch is called.
	 */
	@Inject
	private Executor executor;

	@Override
	public void dispatch(Runnable task) {
		executor.execute(task);
	}

	@Override
	public void post(Runnable task) {
		handler.post(task);
	}
}
