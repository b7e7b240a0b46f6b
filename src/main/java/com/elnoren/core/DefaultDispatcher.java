package com.elnoren.core;

/**
 * The Dispatcher bound by DroidApplication's module.
 */
public class DefaultDispatcher implements Dispatcher {
}
