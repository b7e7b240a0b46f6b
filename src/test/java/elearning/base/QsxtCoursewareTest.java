/*
 * Signs in through the training log-in and picks the degree school so the QSXT shell opens. It
 * then reaches the first course through the shell's embedded My Course activity and checks the
 * page ids that activity records as its menus are tapped.
 */
package elearning.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import elearning.ScreenDriver;
import elearning.common.framework.ui.CustomActivity;
import elearning.qsxt.train.ui.login.activity.PeixunLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QSXT course menu (config_qsxt: page 137) builds its buttons from the course's categories. */
@RunWith(RobolectricTestRunner.class)
public class QsxtCoursewareTest {

	@Rule
	public final ScreenDriver d = new ScreenDriver();

	@Test
	public void theCoursewareMenuShowsTheCoursesCategories() throws Exception {
		// the training version's degree school opens the shell as QSXT
		d.start(PeixunLoginActivity.class, new Intent());
		d.type("login_content_id1", "peixun01");
		d.type("login_content_id2", "train123");
		d.click("login_content_enter");
		d.clickItem("listview", d.rowOf("listview", "示例大学继续教育学院"));
		// The embedded activity is fetched by the string form of FLAG_MY_COURSE; holding it lets
		// each later tap be checked through its currentPageId.
		CustomActivity host = (CustomActivity) ((MainActivity) d.current()).getLocalActivityManager()
				.getActivity("" + MainActivity.FLAG_MY_COURSE);
		// download, then open the first course
		d.clickText("工程力学");
		// A real one-second pause gives the download started by the first tap time to run before
		// settle and the second tap.
		Thread.sleep(1000);
		d.settle();
		d.clickText("工程力学");
		d.clickText("课件");
		assertEquals(137, host.currentPageId);
		d.clickText("课程讲授");
		assertEquals(109, host.currentPageId);
		assertTrue(d.screen(), d.screen().contains("第一章 静力学基础"));
	}
}
