package elearning.base.course.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import elearning.ScreenDriver;
import elearning.base.MainActivity;
import elearning.base.ShellHost;
import elearning.base.course.courseware.page.CoursePage;
import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.view.item.BaseHomeworkView;
import elearning.base.course.homework.base.view.page.BaseHomeworkListPage;
import elearning.common.App;
import elearning.common.config.features.model.ImgTextBtnInfo;
import schoolserver.SchoolServer;
import utils.main.localserver.msf.config.Course;

/**
 * Each school's homework as a student meets it in the shell: page 121 of the course lists the
 * homework from the school's server, a tap on a row opens HomeworkActivity, a choice is made and
 * the paper handed in; what the server then says (score or state) shows in the list again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellHost.HostedActivity.class)
public class HomeworkJobsTest {

	private final ScreenDriver driver = new ScreenDriver();
	private ShellHost shell;

	@BeforeClass
	public static void startServer() throws Exception {
		SchoolServer.start(true);
	}

	@AfterClass
	public static void stopServer() {
		SchoolServer.stop();
	}

	@After
	public void close() {
		driver.close();
	}

	/** Signs the school's student in and opens page 121 of course C001 from the course menu item of this Type. */
	private void openList(String collegeUrl, App.SchoolType school, String user, String type) throws Exception {
		shell = new ShellHost(collegeUrl, school, user, "123456");
		Course course = new Course();
		course.id = "C001";
		App.setCurrentCourse(course);
		CoursePage.currentITB = new ImgTextBtnInfo();
		CoursePage.currentITB.Type = type;
		CoursePage.currentITB.Text = "作业";
		shell.tab(MainActivity.FLAG_MY_COURSE).openNewPage(121);
		driver.settle();
	}

	/** Taps the list's row, chooses the option with this label and hands the paper in. */
	private void answer(int row, String label) {
		find(shell.main.getWindow().getDecorView(), BaseHomeworkView.class, row).performClick();
		driver.settle();
		HomeworkActivity activity = (HomeworkActivity) driver.current();
		option(activity.getWindow().getDecorView(), label).performClick();
		activity.submit();
		driver.settle();
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			driver.clickText("确认交卷");
		}
		assertEquals("交卷成功", driver.lastToast());
	}

	/** The list as it shows after its refresh button. */
	private String refreshed() {
		find(shell.main.getWindow().getDecorView(), BaseHomeworkListPage.class, 0).onRightElementPressed();
		driver.settle();
		return shell.screen();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> type, int index) {
		java.util.List<View> found = new java.util.ArrayList<View>();
		collect(v, type, found);
		assertTrue(type.getSimpleName() + " " + index, found.size() > index);
		return (T) found.get(index);
	}

	private static void collect(View v, Class<?> type, java.util.List<View> found) {
		if (type.isInstance(v)) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, found);
			}
		}
	}

	private static CompoundButton option(View v, String label) {
		java.util.List<View> found = new java.util.ArrayList<View>();
		collect(v, CompoundButton.class, found);
		for (View b : found) {
			if (label.equals(b.getTag()) && b.isShown()) {
				return (CompoundButton) b;
			}
		}
		throw new AssertionError("no option " + label);
	}

	@Test
	public void schoolServersKeepTheScoreOfTheHandedInPaper() throws Exception {
		Object[][] variants = {
				{"edu.www.xbgy", App.SchoolType.XBGY, "xbgy01", "", "C", "5.0"},
				{"edu.www.dllg", App.SchoolType.DLLG, "dllg01", "", "B", "5分"},
				{"edu.www.scdx", App.SchoolType.SCDX, "scdx01", "", "A", "5.0分"},
				{"edu.www.xncj", App.SchoolType.XNCJ, "xncj01", "", "A", "50.0分"},
				{"edu.www.dzkd", App.SchoolType.DZKD, "dzkd01", "", "C", "5.0"}};
		for (Object[] v : variants) {
			openList((String) v[0], (App.SchoolType) v[1], (String) v[2], (String) v[3]);
			answer(0, (String) v[4]);
			String list = refreshed();
			assertTrue(v[1] + ": " + list, list.contains((String) v[5]));
			driver.close();
		}
	}
}
