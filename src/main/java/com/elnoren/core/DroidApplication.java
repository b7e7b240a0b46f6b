/*
 * Application class that keeps a static application context, builds one shared thread pool and one
 * pooled HTTP client at creation, and shuts both down on termination. It tracks open activities
 * and recorded service class names so exit() can finish each tracked activity and stop each
 * recorded service. A nested Guice module exposes the pool and client for injection and binds
 * Dispatcher to DefaultDispatcher.
 */
package com.elnoren.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elnoren.core.util.PriorityRunnable;

import com.google.inject.AbstractModule;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import roboguice.RoboGuice;

public class DroidApplication extends Application {

	/**
	 * Null until onCreate runs; getContext returns whatever is set.
	 */
	private static Context sContext;
	private HttpClient httpClient;
	private ExecutorService executorService;
	protected final Set<Activity> activityPool = new HashSet<Activity>();
	protected final Set<String> serviceNamePool = new HashSet<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
		executorService = createExecutorService();
		httpClient = createHttpClient();
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * Obtains a SetupTask from the RoboGuice injector, lets subclasses adjust it through
	 * configSetupTask, then runs it.
	 */
	private void setup() {
		final SetupTask setup = RoboGuice.getInjector(getApplicationContext())
				.getInstance(SetupTask.class);
		configSetupTask(setup);
		setup.execute();
	}

	/**
	 * Empty hook; subclasses change the SetupTask before it executes.
	 */
	protected void configSetupTask(SetupTask setup) {

	}

	protected HttpClient createHttpClient() {
		final HttpParams params = new BasicHttpParams();

		// At most 64 pooled connections overall and 32 to any single route.
		ConnManagerParams.setMaxTotalConnections(params, 64);
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(32));

		HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
		HttpProtocolParams
				.setVersion(params, HttpVersion.HTTP_1_1);

		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// Connecting gives up after 8000 ms, and a read after 12000 ms without data.
		HttpConnectionParams
				.setConnectionTimeout(params, 8000);
		HttpConnectionParams
				.setLinger(params, 8000);
		HttpConnectionParams
				.setSoTimeout(params, 12000);

		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		// The thread-safe connection manager lets this one client serve many pool threads at once.
		final ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

		return new DefaultHttpClient(cm, params);
	}

	protected ExecutorService createExecutorService() {
		// No core threads, up to 256, idle ones ending after 300000 ms (5 min). A SynchronousQueue
		// holds nothing, so each task goes to an idle thread or a new one, and a 257th concurrent
		// task is rejected by the default policy.
		return new ThreadPoolExecutor(0, 256, 300000L,
				TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {

				@Override
				public Thread newThread(Runnable r) {
					final Thread t = new Thread(new ThreadGroup("droid-thread-pool"), r);
					if (r instanceof PriorityRunnable) {
						PriorityRunnable priorityRunnable = (PriorityRunnable) r;
						t.setDaemon(priorityRunnable.isDaemon());
						t.setPriority(priorityRunnable.getPriority());
					} else {
						// Plain runnables get daemon threads at normal priority, so they do not
						// keep the process alive.
						t.setDaemon(true);
						t.setPriority(Thread.NORM_PRIORITY);
					}
					return t;
				}
			});
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (executorService != null) {
			executorService.shutdown();
		}
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

	class ExecutorHttpModule extends AbstractModule {

		@Override
		protected void configure() {
			// Only instances already built are bound, so the module must be created after
			// onCreate.
			if (executorService != null) {
				bind(ExecutorService.class).toInstance(executorService);
				bind(Executor.class).toInstance(executorService);
			}
			if (httpClient != null) {
				bind(HttpClient.class).toInstance(httpClient);
			}
			bind(Dispatcher.class).to(DefaultDispatcher.class);
		}

	}

	public void addActivity(Activity ac) {
		activityPool.add(ac);
	}

	public void removeActivity(Activity ac) {
		activityPool.remove(ac);
	}

	public void addService(String serviceClassName) {
		serviceNamePool.add(serviceClassName);
	}

	public void exit() {
		// Each activity is asked to finish; its removal from the set happens in its own onDestroy.
		for (Activity ac : activityPool) {
			ac.finish();
		}
		for (String serviceName : serviceNamePool) {
			try {
				// A name that does not resolve prints a stack trace and is skipped; names stay
				// recorded after exit.
				Class<?> c = Class.forName(serviceName);
				Intent servie = new Intent(this, c);
				stopService(servie);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public Set<Activity> getAllActivity() {
		// Returns the live set itself, so changes by callers alter the pool.
		return activityPool;
	}
}
