package com.elnoren.download;

import android.os.AsyncTask;

/**
 * AsyncTask of the transfer tasks, with execute() and stop().
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public void stop() {
		cancel(true);
	}
}
