package com.elnoren.core;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Start-up work of the application: the runnables added by configSetupTask run one after
 * another on the injected executor.
 */
public class SetupTask {
	private final List<Runnable> steps = new ArrayList<Runnable>();

	@Inject
	private Executor executor;

	public void addStep(Runnable step) {
		steps.add(step);
	}

	public void execute() {
		final List<Runnable> todo = new ArrayList<Runnable>(steps);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				for (Runnable step : todo) {
					step.run();
				}
			}
		});
	}
}
