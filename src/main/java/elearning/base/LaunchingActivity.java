/*
 * Starts the app by putting the application context into App first, and only then building
 * LaunchingControler and calling init, so anything the controller reaches through App already has
 * a context.
 */
package elearning.base;

import android.app.Activity;
import android.os.Bundle;

import elearning.common.App;
import elearning.common.launching.LaunchingControler;

/**
 * The shell's start: LaunchingControler shows the splash, then opens the shell's log-in, or the
 * shell itself when a user is logged in.
 */
public class LaunchingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// App.init, run by the controller, stores through the application context
		App.setApplicationContext(getApplicationContext());
		new LaunchingControler(this).init();
	}
}
