/*
 * Drives the app through a ScreenDriver rule as a user would, and checks each step by the activity
 * on top, the last toast and the screen's text. It covers launch, the log-in form's empty-field
 * and wrong-password messages, the course list and its title bar across tabs, the back-press exit
 * hint, messages and the mine tab's log-out.
 */
package elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.view.View;

import elearning.course.activity.MessageDetailActivity;
import elearning.course.activity.MessageListActivity;
import elearning.login.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The program's start and first jobs, as a user goes through them, against the school-server
 * stand-in: launch, log-in, course list, messages, mine, log-out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * JUnit builds the rule anew for each test, so each test begins with its own launch or logIn.
	 */
	@Rule
	public final ScreenDriver d = new ScreenDriver();

	@Test
	public void launchLoggedOutOpensLogIn() {
		d.launch();
		assertEquals(LoginActivity.class, d.current().getClass());
	}

	@Test
	public void emptyFieldsGetTheScreensOwnMessage() {
		d.launch();
		// The account check comes first: with both fields empty only its message shows, and once a
		// name is typed the password message takes its place.
		d.click("login_btn");
		assertEquals("请输入账号", d.lastToast());
		d.type("login_name", "student01");
		d.click("login_btn");
		assertEquals("请输入密码", d.lastToast());
	}

	@Test
	public void wrongPasswordShowsTheServersText() {
		d.logIn("student01", "wrong");
		// A refused log-in keeps the form on top and shows the server's own message text as the
		// toast.
		assertEquals(LoginActivity.class, d.current().getClass());
		assertEquals("密码错误，请重新输入", d.lastToast());
	}

	@Test
	public void rightPasswordOpensTheCourseList() {
		d.logIn("student01", "study123");
		assertEquals(MainActivity.class, d.current().getClass());
		assertTrue(d.screen(), d.screen().contains("高等数学"));
		assertFalse(d.screen(), d.screen().contains("tab_course_list_name")); // the training version's tab bar
		// The same title bar View is checked throughout, so each visibility change is one the tab
		// switch made on it.
		View titleBar = ((MainActivity) d.current()).titleBar;
		assertEquals(View.VISIBLE, titleBar.getVisibility());
		// The bar is hidden while the mine tab shows and is shown again on return to the course
		// tab.
		d.click("tab_mine");
		assertEquals(View.GONE, titleBar.getVisibility());
		d.click("tab_course");
		assertEquals(View.VISIBLE, titleBar.getVisibility());
	}

	/** Back presses more than two seconds apart never exit; each only shows the hint again. */
	@Test
	public void backPressesFarApartKeepTheCourseListOpen() throws Exception {
		d.logIn("student01", "study123");
		Activity main = d.current();
		d.back();
		// 2500 ms is past the two-second window, so the second press counts as a first press
		// again: it only repeats the hint, and the activity is not finishing.
		Thread.sleep(2500);
		d.back();
		assertEquals("再按一次退出程序", d.lastToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void messagesListAndDetail() {
		d.logIn("student01", "study123");
		d.click("message_icon");
		assertEquals(MessageListActivity.class, d.current().getClass());
		assertTrue(d.screen(), d.screen().contains("期末考试安排"));
		// rowOf finds the row's index by its text, so the click does not depend on the list's
		// order.
		d.clickItem("listview", d.rowOf("listview", "期末考试安排"));
		assertEquals(MessageDetailActivity.class, d.current().getClass());
		assertTrue(d.screen(), d.screen().contains("detail_title: "));
	}

	@Test
	public void mineShowsTheUserAndLogOutReturnsToLogIn() {
		d.logIn("student01", "study123");
		d.click("tab_mine");
		assertTrue(d.screen(), d.screen().contains("李明"));
		assertFalse(d.screen(), d.screen().contains("feedback: ")); // the training version's rows
		// Log-out takes three steps: the settings row, the logout button, then the confirming
		// dialog's button found by its text.
		d.clickItem("listview", d.rowOf("listview", "设置"));
		d.click("logout");
		d.clickText("退出登录");
		assertEquals(LoginActivity.class, d.current().getClass());
	}
}
