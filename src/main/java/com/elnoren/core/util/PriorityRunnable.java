package com.elnoren.core.util;

/**
 * A task that tells the thread pool which priority and daemon flag its thread gets.
 */
public interface PriorityRunnable extends Runnable {
	int getPriority();

	boolean isDaemon();
}
