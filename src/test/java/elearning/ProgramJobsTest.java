package elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import elearning.course.activity.HomeworkDetailActivity;
import elearning.course.activity.HomeworkListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/**
 * The program's other jobs (issue 8), each from where the program starts it, against the
 * school-server stand-in (with the hosts named in the code pointed at it).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramJobsTest {

	private final ScreenDriver d = new ScreenDriver();

	@Before
	public void startServer() throws Exception {
		SchoolServer.start(true);
	}

	@After
	public void stopServer() {
		d.close();
		SchoolServer.stop();
	}

	private void logIn(String id, String password) {
		d.start(LaunchingActivity.class, new Intent());
		d.waitFor(2500);
		d.type("login_name", id);
		d.type("login_password", password);
		d.click("login_btn");
		assertEquals(MainActivity.class, d.current().getClass());
	}

	@Test
	public void teacherMarksAnAnswerAndTheServerKeepsTheScore() {
		logIn("teacher01", "teach123");
		Intent intent = new Intent().putExtra("CourseId", "C001").putExtra("ModuleName", "批改作业").putExtra("TeachTerm", "2025-1");
		d.start(HomeworkListActivity.class, intent);
		System.out.println(d.screen());
		assertTrue(d.screen(), d.screen().contains("还有3道题目待批改"));
		d.clickItem("listview", d.rowOf("listview", "简述导数的几何意义"));
		assertEquals(HomeworkDetailActivity.class, d.current().getClass());
		System.out.println(d.screen());
		assertTrue(d.screen(), d.screen().contains("学号 2024030001"));
		d.current().findViewById(8).performClick();
		d.waitFor(3000);
		System.out.println(d.screen());
		assertTrue(d.screen(), d.screen().contains("此道题目已批改完成"));
		d.clickText("返回题目列表");
		System.out.println(d.screen());
		assertTrue(d.screen(), d.screen().contains("已批改1道题目"));
	}
}
