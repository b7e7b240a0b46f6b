package elearning.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import elearning.ScreenDriver;
import elearning.base.login.LoginActivity;
import elearning.base.login.active.activity.ActiveActivity;
import elearning.common.App;
import elearning.common.launching.LaunchingControler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The elearning.base log-in, launch, shell and log-out as a user goes through them against the
 * school-server stand-in, with this build's school (XNJD, from the package name in all_school_url).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseShellTest {

	@Rule
	public final ScreenDriver d = new ScreenDriver();

	/** The shell's start: the splash, then log-in or the shell. */
	private Activity launch() {
		d.start(elearning.base.LaunchingActivity.class, new Intent());
		d.waitFor(LaunchingControler.AnimationDuration);
		return d.current();
	}

	private void logIn(String id, String password) {
		assertEquals(LoginActivity.class, launch().getClass());
		d.type("login_content_id1", id);
		d.type("login_content_id2", password);
		d.click("login_content_enter");
	}

	@Test
	public void logInOpensTheShellWithTheSchoolsTabsAndTheWorkTabsLinks() {
		logIn("", "123456");
		assertTrue(d.screen(), d.screen().contains("error_msg: "));
		d.type("login_content_id1", "xnjd01");
		d.type("login_content_id2", "wrong");
		d.click("login_content_enter");
		assertEquals(LoginActivity.class, d.current().getClass());
		assertTrue(d.screen(), d.screen().contains("error_msg: Wrong password"));
		d.type("login_content_id2", "123456");
		d.click("login_content_enter");
		assertEquals(MainActivity.class, d.current().getClass());
		assertEquals(App.SchoolType.XNJD, App.schoolType);
		String shell = d.screen();
		assertTrue(shell, shell.contains("tabitem_text: 课程") && shell.contains("tabitem_text: 教务") && shell.contains("tabitem_text: 更多"));
		assertTrue(shell, shell.contains("工程力学"));
		d.clickText("教务");
		assertTrue(d.screen(), d.screen().contains("考试安排"));
		d.clickItem("edu_work_listView", d.rowOf("edu_work_listView", "我的成绩"));
		assertTrue(d.screen(), d.screen().contains("我的成绩"));
		elearning.common.framework.ui.CustomActivity work = (elearning.common.framework.ui.CustomActivity) ((MainActivity) d.current())
				.getLocalActivityManager().getActivity("" + MainActivity.FLAG_MY_WORK);
		assertEquals(202, work.currentPageId);
		// the back key steps back to the tab's list, in the shell
		d.back();
		assertEquals(MainActivity.class, d.current().getClass());
		assertTrue(d.screen(), work.currentPageId != 202 && d.screen().contains("考试安排"));
	}

	@Test
	public void theLaunchGoesStraightToTheShellOnceLoggedInAndLogOutReturnsToLogIn() {
		logIn("xnjd01", "123456");
		d.close();
		assertEquals(MainActivity.class, launch().getClass());
		d.clickText("更多");
		d.click("personinfo_itb_logoff");
		d.clickText("确定");
		assertEquals(LoginActivity.class, d.current().getClass());
		assertTrue(App.isLogout());
	}

	@Test
	public void anUnactivatedUserIsHeldAtTheActivationFormAndACodeDoesNotPassIt() {
		logIn("xnjd02", "123456");
		assertEquals(LoginActivity.class, d.current().getClass());
		d.type("et_login_activatecode", "ACT-0001");
		d.click("bt_login_activatecode");
		assertEquals(LoginActivity.class, d.current().getClass());
		assertFalse(App.isActivated());
		// the activation screen asks the same server and is refused the same way
		d.start(ActiveActivity.class, new Intent());
		d.type("et_login_activatecode", "ACT-0001");
		d.click("bt_activate");
		assertEquals(ActiveActivity.class, d.current().getClass());
		assertFalse(App.isActivated());
	}
}
