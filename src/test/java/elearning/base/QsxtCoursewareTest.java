package elearning.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import elearning.base.course.bookshelf.view.CoverCourseView;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import schoolserver.SchoolServer;

/** The QSXT course menu (config_qsxt: page 137) builds its buttons from the course's categories. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellHost.HostedActivity.class)
public class QsxtCoursewareTest {

	private ShellHost shell;

	@Before
	public void startShell() throws Exception {
		SchoolServer.start();
		shell = new ShellHost("edu.www.qsxt", App.SchoolType.QSXT, "qsxt01", "123456");
	}

	@After
	public void stopServer() {
		shell.driver.close();
		App.loginOut(shell.main);
		SchoolServer.stop();
	}

	private static CoverCourseView cover(View v) {
		if (v instanceof CoverCourseView) {
			return (CoverCourseView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CoverCourseView c = cover(((ViewGroup) v).getChildAt(i));
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void theCoursewareMenuShowsTheCoursesCategories() throws Exception {
		CustomActivity host = shell.tab(MainActivity.FLAG_MY_COURSE);
		// download, then open the first course
		cover(shell.main.getWindow().getDecorView()).getChildAt(1).performClick();
		Thread.sleep(1000);
		shell.settle();
		cover(shell.main.getWindow().getDecorView()).getChildAt(1).performClick();
		shell.settle();
		shell.pressButton("课件");
		assertEquals(137, host.currentPageId);
		shell.pressButton("课程讲授");
		assertEquals(109, host.currentPageId);
		assertTrue(shell.driver.screen(), shell.driver.screen().contains("第一章 静力学基础"));
	}
}
