/*
 * AsyncTask subclass that forwards its main-thread hooks to an optional AsyncTaskListener.
 * Subclasses supply doInBackground. executeTask starts work on the shared THREAD_POOL_EXECUTOR, so
 * several tasks can run at once instead of one after another. The listener should be set before
 * executeTask, or earlier events are missed.
 */
package com.gartetor.task;

import android.os.AsyncTask;

/**
 * AsyncTask on the shared thread pool that reports its start, progress and result to an
 * AsyncTaskListener.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private AsyncTaskListener asyncTaskListener;

	public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;
	}

	public void executeTask(Params... params) {
		// The executor is given explicitly so that tasks run in parallel rather than on the
		// default serial executor.
		executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}

	public boolean cancelTask(boolean mayInterruptIfRunning) {
		return cancel(mayInterruptIfRunning);
	}

	public boolean isTaskCancelled() {
		return isCancelled();
	}

	@Override
	protected void onPreExecute() {
		if (asyncTaskListener != null) {
			asyncTaskListener.onPreExecute();
		}
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		if (asyncTaskListener != null) {
			// Only the first progress value is passed on, or null when publishProgress was called
			// with none.
			asyncTaskListener.onUpdateProgress(values.length > 0 ? values[0] : null);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (asyncTaskListener != null) {
			asyncTaskListener.onPostExecute(result);
		}
	}
}
