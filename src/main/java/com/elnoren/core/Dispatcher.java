package com.elnoren.core;

/**
 * Injection key bound to DefaultDispatcher by DroidApplication's module.
 */
public interface Dispatcher {
}
