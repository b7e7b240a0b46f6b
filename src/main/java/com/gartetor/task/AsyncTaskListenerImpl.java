/*
 * No-op base for AsyncTaskListener, so a subclass only overrides the events it needs.
 */
package com.gartetor.task;

/**
 * AsyncTaskListener that does nothing; override the events wanted.
 */
public class AsyncTaskListenerImpl implements AsyncTaskListener {

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute(Object result) {
	}

	@Override
	public void onUpdateProgress(Object value) {
	}
}
