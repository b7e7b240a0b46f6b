package com.elnoren.http.module;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.HttpHelper;

/**
 * Bound service that fetches URLs off the main thread and hands each body (null on failure)
 * back on the main thread.
 */
public abstract class AbstractHttpAsyncService extends Service {

	public interface Callback {
		void onResult(String url, String body);
	}

	public class HttpBinder extends Binder {
		public void get(final String url, final Callback callback) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					final String body = HttpHelper.fetchString(url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(url, body);
						}
					});
				}
			});
		}
	}

	private ExecutorService executor;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HttpBinder binder = new HttpBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		executor = Executors.newFixedThreadPool(3);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}
}
