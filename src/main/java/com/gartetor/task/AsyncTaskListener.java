/*
 * Callbacks that MyAsyncTask forwards from its AsyncTask hooks; progress delivers only the first
 * value.
 */
package com.gartetor.task;

/**
 * Hears a MyAsyncTask's start, progress and result on the main thread.
 */
public interface AsyncTaskListener {
	void onPreExecute();

	void onPostExecute(Object result);

	void onUpdateProgress(Object value);
}
