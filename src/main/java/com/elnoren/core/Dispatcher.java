package com.elnoren.core;

	void post(Runnable task);
/**
 * Hands work to a background thread or back to the main thread.
 * Injection key bound to DefaultDispatcher by DroidApplication's module.
 */
public interface Dispatcher {
	void dispatch(Runnable task);
}
