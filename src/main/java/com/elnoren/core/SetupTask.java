package com.elnoren.core;

	public void addStep(Runnable step) {
		steps.add(step);
	@Inject
	private Executor executor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import com.google.inject.Inject;
/**
 * Start-up work of the application: the runnables added by configSetupTask run one after
 * another on the injected executor.
 * Start-up work that DroidApplication runs once; subclasses of DroidApplication configure it in
 * configSetupTask. This app configures no steps.
 */
public class SetupTask {
	private final List<Runnable> steps = new ArrayList<Runnable>();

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
