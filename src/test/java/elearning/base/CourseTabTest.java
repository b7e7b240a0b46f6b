package elearning.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import elearning.base.course.MyCourseActivity;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import schoolserver.SchoolServer;

/**
 * Course-tab pages inside the shell (elearning.base.MainActivity), against the school-server
 * stand-in, for a DZKD student logged in the way the log-in screen does it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellHost.HostedActivity.class)
public class CourseTabTest {

	private ShellHost shell;

	@Before
	public void startShell() throws Exception {
		SchoolServer.start();
		shell = new ShellHost("edu.www.dzkd", App.SchoolType.DZKD, "dzkd01", "123456");
	}

	@After
	public void stopServer() {
		SchoolServer.stop();
	}

	@Test
	public void bookshelfThenCourseDiscussion() {
		CustomActivity host = shell.tab(MainActivity.FLAG_MY_COURSE);
		assertEquals(MyCourseActivity.class, host.getClass());
		assertTrue(shell.screen(), shell.screen().contains("工程力学"));
		Resource first = App.getELearning().resources[0].resources[0];
		App.setCurrentCourse(first instanceof Course ? (Course) first : new Course(first));
		host.openNewPage(150);
		shell.settle();
		assertTrue(shell.screen(), shell.screen().contains("第一章习题讨论"));
	}
}
