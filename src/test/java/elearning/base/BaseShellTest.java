/*
 * Runs the shell's log-in and launch through a ScreenDriver. launch starts the splash activity and
 * waits out its animation, and logIn types into the two log-in fields and presses enter. The tests
 * check validation and server refusals, the XNJD school's five tabs, the work tab's linked pages
 * and back handling, a launch that skips log-in once logged in, and log-off. They also cover a
 * refused activation, a pushed message that reaches a notification and opens in the message tab,
 * and the helper tab's pages and feedback form.
 */
package elearning.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import elearning.DataService;
import elearning.LineMessageReceiver;
import elearning.ScreenDriver;
import elearning.base.login.LoginActivity;
import elearning.base.login.active.activity.ActiveActivity;
import elearning.common.App;
import elearning.common.launching.LaunchingControler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		// Waiting the splash's own AnimationDuration lets the launch pick the next screen, so the
		// returned activity is the log-in form or the shell, depending on the stored log-in.
		d.start(elearning.base.LaunchingActivity.class, new Intent());
		d.waitFor(LaunchingControler.AnimationDuration);
		return d.current();
	}

	private void logIn(String id, String password) {
		// Asserts the log-in form came up first, so it only suits tests that begin logged out.
		assertEquals(LoginActivity.class, launch().getClass());
		d.type("login_content_id1", id);
		d.type("login_content_id2", password);
		d.click("login_content_enter");
	}

	@Test
	public void logInOpensTheShellWithTheSchoolsTabsAndTheWorkTabsLinks() {
		// An empty user name is refused on the form itself with an error_msg, and the same form
		// then takes the retyped values below.
		logIn("", "123456");
		assertTrue(d.screen(), d.screen().contains("error_msg: 请输入用户名"));
		d.type("login_content_id1", "xnjd01");
		d.type("login_content_id2", "wrong");
		d.click("login_content_enter");
		assertEquals(LoginActivity.class, d.current().getClass());
		assertTrue(d.screen(), d.screen().contains("error_msg: Wrong password"));
		d.type("login_content_id2", "123456");
		d.click("login_content_enter");
		assertEquals(MainActivity.class, d.current().getClass());
		// The school the log-in resolved is kept statically in App, and here it must be XNJD.
		assertEquals(App.SchoolType.XNJD, App.schoolType);
		String shell = d.screen();
		assertTrue(shell, shell.contains("tabitem_text: 课程") && shell.contains("tabitem_text: 教务") && shell.contains("tabitem_text: 消息")
				&& shell.contains("tabitem_text: 助手") && shell.contains("tabitem_text: 更多"));
		assertTrue(shell, shell.contains("工程力学"));
		d.clickText("教务");
		assertTrue(d.screen(), d.screen().contains("考试安排"));
		d.clickItem("edu_work_listView", d.rowOf("edu_work_listView", "我的成绩"));
		assertTrue(d.screen(), d.screen().contains("我的成绩"));
		// The work tab runs as a child activity of the shell's LocalActivityManager, keyed by its
		// flag's string form, and its currentPageId says which page it shows: 202 is the page the
		// grades row just opened.
		elearning.common.framework.ui.CustomActivity work = (elearning.common.framework.ui.CustomActivity) ((MainActivity) d.current())
				.getLocalActivityManager().getActivity("" + MainActivity.FLAG_MY_WORK);
		assertEquals(202, work.currentPageId);
		// the back key steps back to the tab's list, in the shell
		d.back();
		assertEquals(MainActivity.class, d.current().getClass());
		// The page id must change and the list must come back while the shell stays on top, which
		// shows that back was handled inside the tab.
		assertTrue(d.screen(), work.currentPageId != 202 && d.screen().contains("考试安排"));
	}

	@Test
	public void theLaunchGoesStraightToTheShellOnceLoggedInAndLogOutReturnsToLogIn() {
		logIn("xnjd01", "123456");
		// Closing the driver's activities keeps the stored log-in, so the next launch goes
		// straight to the shell.
		d.close();
		assertEquals(MainActivity.class, launch().getClass());
		d.clickText("更多");
		d.click("personinfo_itb_logoff");
		d.clickText("确定");
		assertEquals(LoginActivity.class, d.current().getClass());
		// Log-off must both bring back the form and leave App marked as logged out.
		assertTrue(App.isLogout());
	}

	@Test
	public void anUnactivatedUserIsHeldAtTheActivationFormAndACodeDoesNotPassIt() {
		logIn("xnjd02", "123456");
		// A user the server reports as not activated stays on the log-in screen, which offers its
		// own activation code field.
		assertEquals(LoginActivity.class, d.current().getClass());
		d.type("et_login_activatecode", "ACT-0001");
		d.click("bt_login_activatecode");
		assertEquals(LoginActivity.class, d.current().getClass());
		assertFalse(App.isActivated());
		// the activation screen asks the same server and is refused the same way
		d.start(ActiveActivity.class, new Intent());
		d.type("et_login_activatecode", "ACT-0001");
		d.click("bt_activate");
		// A refused code keeps the activation screen on top, and App still reports the user as not
		// activated.
		assertEquals(ActiveActivity.class, d.current().getClass());
		assertFalse(App.isActivated());
	}

	/** A message the line service pushes shows as a notification; its tap opens it in the message tab. */
	@Test
	public void aPushedMessageOpensInTheMessageTab() throws Exception {
		logIn("xnjd01", "123456");
		Application app = RuntimeEnvironment.getApplication();
		// the system hands the broadcast to the receiver the manifest declares and runs the polling
		// service the shell starts (Robolectric does neither here)
		app.registerReceiver(new LineMessageReceiver(), new IntentFilter("elearning.PUSH_MESSAGE_RECEIVER"));
		// Started services queue in order, and the loop skips others until it reaches the
		// DataService intent, so it relies on the shell having started one.
		Intent service = shadowOf(app).getNextStartedService();
		while (!DataService.class.getName().equals(service.getComponent().getClassName())) {
			service = shadowOf(app).getNextStartedService();
		}
		DataService.setLineManager(null); // the manager of an earlier test's service polls for its own user
		// The service is built from the very intent the shell sent, then created and given one
		// start command, which begins its polling.
		Robolectric.buildService(DataService.class, service).create().startCommand(0, 1);
		// The sleep gives the polling time to fetch the message and broadcast it, and settle then
		// runs the main looper so the receiver can post the notification.
		Thread.sleep(1500);
		d.settle();
		Notification pushed = null;
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the notification titled with the pushed message's heading is kept; if several
		// match, the last one wins.
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if ("入学报到提醒".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
				pushed = n;
			}
		}
		// Sending its PendingIntent does what a tap does, and after settling the message tab shows
		// that message's detail title.
		pushed.contentIntent.send();
		d.settle();
		assertTrue(d.screen(), d.screen().contains("news_detail_title: 入学报到提醒"));
	}

	@Test
	public void theHelperTabOpensItsMaterialsExamsAndFeedback() {
		logIn("xnjd01", "123456");
		d.clickText("助手");
		// the helper's first page keeps the tab bar, so the user can leave it
		assertTrue(d.screen(), d.screen().contains("tabitem_text: 课程"));
		// Each helper page is left with back, which returns to the helper's first page before the
		// next item is tapped.
		d.clickText("英语统考资料");
		assertTrue(d.screen(), d.screen().contains("大学英语词汇表.pdf"));
		d.back();
		d.clickText("英语在线考试");
		assertTrue(d.screen(), d.screen().contains("大学英语 模拟考试一"));
		d.back();
		d.clickText("意见反馈");
		d.type("feedback_edit_content", "想要英语统考的历年真题");
		// Pressing right_img sends the typed text, and the toast confirms the server took it.
		d.click("right_img");
		assertEquals("发送成功！", d.lastToast());
	}
}
