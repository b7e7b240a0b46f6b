package com.elnoren.core;

/**
 * Start-up work that DroidApplication runs once; subclasses of DroidApplication configure it in
 * configSetupTask. This app configures no steps.
 */
public class SetupTask {

	public void execute() {
	}
}
