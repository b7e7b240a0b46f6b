package elearning.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import elearning.ScreenDriver;
import elearning.base.login.LoginActivity;
import elearning.common.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/**
 * The elearning.base log-in as a user goes through it against the school-server stand-in, with
 * this build's school (XNJD, from the package name in all_school_url).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseShellTest {

	private final ScreenDriver d = new ScreenDriver();

	@Before
	public void startServer() throws Exception {
		SchoolServer.start();
	}

	@After
	public void stopServer() {
		SchoolServer.stop();
	}

	/**
	 * The base app's start as its launch logic does it (App set up on the first screen), then the
	 * base log-in; the splash animation itself is left out.
	 */
	private void launch() {
		Activity host = d.start(Activity.class, new Intent());
		// The application hands App its context first, as the program's LaunchingActivity does.
		App.setApplicationContext(host.getApplicationContext());
		App.init(host);
		d.start(LoginActivity.class, new Intent());
	}

	private void logIn(String id, String password) {
		launch();
		assertEquals(LoginActivity.class, d.current().getClass());
		d.type("login_content_id1", id);
		d.type("login_content_id2", password);
		d.click("login_content_enter");
	}

	@Test
	public void anUnactivatedUserIsHeldAtTheActivationFormAndACodeDoesNotPassIt() {
		logIn("xnjd02", "123456");
		assertEquals(LoginActivity.class, d.current().getClass());
		d.type("et_login_activatecode", "ACT-0001");
		d.click("bt_login_activatecode");
		assertEquals(LoginActivity.class, d.current().getClass());
		assertFalse(App.isActivated());
	}
}
