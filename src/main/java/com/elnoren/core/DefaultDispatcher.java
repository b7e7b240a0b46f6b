package com.elnoren.core;

	@Override
	public void post(Runnable task) {
		handler.post(task);
	@Override
	public void dispatch(Runnable task) {
		executor.execute(task);
	}
	}
	@Inject
	private Executor executor;
import java.util.concurrent.Executor;
import com.google.inject.Inject;
import android.os.Handler;
import android.os.Looper;
/**
 * Dispatcher over the application's executor (background) and the main looper (post).
 * The Dispatcher bound by DroidApplication's module.
 */
public class DefaultDispatcher implements Dispatcher {
	private final Handler handler = new Handler(Looper.getMainLooper());
}
