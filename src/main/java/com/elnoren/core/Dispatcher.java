/*
 * dispatch moves a task off the caller's thread; post moves it to the main thread.
 */
package com.elnoren.core;

/**
 * Hands work to a background thread or back to the main thread.
 */
public interface Dispatcher {
	void dispatch(Runnable task);

	void post(Runnable task);
}
