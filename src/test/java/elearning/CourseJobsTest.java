/*
 * End-to-end Robolectric tests of the course screens, all driven through the ScreenDriver rule. A
 * test logs in, opens a course from the list, then a module row, and checks the screen that
 * follows. The checks cover its class, its text dump, the latest toast and the URL loaded into a
 * WebView. The dump from screen() is searched for lines of the form "view id: text", in layout
 * order. Expected scores, titles and URLs are those the server side returns for these two
 * accounts.
 */
package elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.gartetor.certification.CertificationManager;

import elearning.course.activity.CourseContentActivity;
import elearning.course.activity.CourseIntroActivity;
import elearning.course.activity.CourseModuleActivity;
import elearning.course.activity.CourseWebActivity;
import elearning.course.activity.HomeworkListActivity;
import elearning.course.model.CourseModel;
import elearning.course.player.MediaPlayActivity;
import elearning.ebook.EBookActivity;
import elearning.studyrecord.db.DatabaseAction;
import elearning.studyrecord.db.DatabaseHelper;
import elearning.studyrecord.manager.URecordManager;
import elearning.studyrecord.model.URecord;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import utils.main.util.DateUtil;

/**
 * The course jobs from the course list: the module page with its score header and date windows,
 * and the modules it opens (intro, courseware and player, web modules, e-books), against the
 * school-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

	/**
	 * One day in milliseconds; the long factor makes the product a long, so 2 * DAY below stays a
	 * long as well.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	/**
	 * Gives every test a fresh driver, used for login, clicks, starting screens, text dumps and
	 * toasts.
	 */
	@Rule
	public final ScreenDriver d = new ScreenDriver();

	/**
	 * Leaves the driver on whatever screen the course row opens, which is the module page in these
	 * tests.
	 */
	private void openCourse(String id, String password, String course) {
		d.logIn(id, password);
		d.clickItem("listview", d.rowOf("listview", course));
	}

	/** Opens a module row; the screens ignore a second start within 1 s of the last one. */
	private void openModule(String name) throws InterruptedException {
		// A real sleep, so at least one second has passed since the previous start.
		Thread.sleep(1000);
		d.clickItem("listview", d.rowOf("listview", name));
	}

	/** Presses the row that shows the text, as a touch does: its nearest view that takes clicks. */
	private void press(String text) {
		// find returns null when no view shows the text, so a missing row makes the walk below
		// fail.
		View v = find(d.current().getWindow().getDecorView(), text);
		// Climbs from the text view to the first ancestor with a click listener, such as a list
		// row whose label itself takes no clicks.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		// Settled after every press, so the next check sees the screen the click led to.
		d.settle();
	}

	/**
	 * Depth-first, in child order. The first TextView whose whole text equals the given text is
	 * returned, so a later view with the same label is never reached.
	 */
	private static View find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private String loadedUrl(String id) {
		// The last URL the shadow WebView was asked to load; no page is fetched.
		return shadowOf((WebView) d.view(id)).getLastLoadedUrl();
	}

	@Test
	public void studentModulesWithAndWithoutHomework() throws Exception {
		openCourse("student01", "study123", "高等数学");
		String s = d.screen();
		assertEquals(CourseModuleActivity.class, d.current().getClass());
		// The three scores appear in this fixed order, each with one decimal and a percent sign.
		assertTrue(s, s.contains("discuss_score: 80.0%\nanswer_score: 60.0%\nhomework_score: 75.0%"));
		assertTrue(s, s.contains("title: 课程答疑\ntitle: 专题作业\ntitle: 通知公告\ntitle: 电子教材"));
		// Back to the course list, from which the second course is opened.
		d.back();
		openModule("大学英语");
		s = d.screen();
		// The second course lists no homework module and shows no homework score.
		assertTrue(s, s.contains("title: 课程答疑\ntitle: 通知公告\ntitle: 电子教材"));
		assertFalse(s, s.contains("homework_score"));
	}

	@Test
	public void teacherModulesAndMarkingWindow() throws Exception {
		openCourse("teacher01", "teach123", "高等数学");
		String s = d.screen();
		// A teacher's module page shows no learning score.
		assertFalse(s, s.contains("learning_score"));
		assertTrue(s, s.contains("title: 课程讨论\ntitle: 在线答疑\ntitle: 通知公告\ntitle: 作业批改"));
		// Marking is open in the first course, so the homework list opens.
		openModule("作业批改");
		assertEquals(HomeworkListActivity.class, d.current().getClass());
		d.back();
		// Two backs: from the homework list to the modules, then to the course list.
		d.back();
		openModule("大学英语");
		// In the second course marking is closed, so the module page stays and only a toast is
		// shown.
		openModule("作业批改");
		assertEquals(CourseModuleActivity.class, d.current().getClass());
		assertEquals("当前时间段暂不允许批改作业", d.lastToast());
		openModule("在线答疑");
		// The whole URL is compared, including the account, course code C002 and query order.
		assertEquals("http://learn-portal.example/front/teacher/toTeachAPP?teaAccount=teacher01&courseCode=C002&sign=15", loadedUrl("webview"));
	}

	/** Module 105 opens only strictly inside the course's assignment window. */
	@Test
	public void assignmentWindow() throws Exception {
		d.logIn("student01", "study123");
		// Three windows around now: open now, starting tomorrow, and ended yesterday. Only the
		// first may open the module.
		long now = System.currentTimeMillis();
		long[][] windows = {{now - DAY, now + DAY}, {now + DAY, now + 2 * DAY}, {now - 2 * DAY, now - DAY}};
		for (int i = 0; i < windows.length; i++) {
			CourseModel course = new CourseModel();
			course.setCode("C001");
			course.setHasHomework(true);
			// The window ends are given as DateUtil date-time text built from the millisecond
			// values.
			course.setAssignmentStartDate(DateUtil.getDateTimeFromMillis(windows[i][0]));
			course.setAssignmentEndDate(DateUtil.getDateTimeFromMillis(windows[i][1]));
			// The module screen is started directly with a hand-built CourseModel, without the
			// course list.
			d.start(CourseModuleActivity.class, new Intent().putExtra("CourseModel", course));
			openModule("专题作业");
			// Window 0 opens CourseWebActivity. Windows 1 and 2 keep the module page and show the
			// refusal toast.
			assertEquals("window " + i, i == 0 ? CourseWebActivity.class : CourseModuleActivity.class, d.current().getClass());
			if (i > 0) {
				assertEquals("当前时间段暂不允许完成作业", d.lastToast());
			}
			d.back();
		}
	}

	@Test
	public void intro() throws Exception {
		openCourse("student01", "study123", "高等数学");
		openModule("课程介绍");
		assertEquals(CourseIntroActivity.class, d.current().getClass());
		// Compares the HTML handed to loadDataWithBaseURL, which is the intro text itself and not
		// a fetched page.
		assertEquals("<h3>高等数学</h3><p>本课程讲授一元函数微积分的基本概念、理论与方法。</p>",
				shadowOf((WebView) d.view("webview")).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void coursewareLessonPlaysAndRecordsStudyTime() throws Exception {
		// the record database's singletons keep the first caller's database: an earlier test's,
		// where its record of C001-1-1 may be kept, and one record a node is all the table keeps
		ReflectionHelpers.setStaticField(DatabaseAction.class, "mInstance", null);
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
		// Rounded down to a whole second, e.g. 12345 becomes 12000, so a start time kept to the
		// second is not taken as earlier than the test's start.
		long began = System.currentTimeMillis() / 1000 * 1000;
		openCourse("student01", "study123", "高等数学");
		openModule("课程学习");
		assertEquals(CourseContentActivity.class, d.current().getClass());
		// The two chapters come first, followed by the list's trailing load row.
		assertTrue(d.screen(), d.screen().contains("node_name: 第一章 函数与极限\nnode_name: 第二章 导数与微分\n加载更多"));
		press("第二章 导数与微分"); // a chapter of lessons opens out
		assertTrue(d.screen(), d.screen().contains("node_name: 第二章 导数与微分\nnode_name: 第一节 导数\n"));
		press("第一章 函数与极限"); // a lesson plays
		assertEquals(MediaPlayActivity.class, d.current().getClass());
		assertTrue(d.screen(), d.screen().contains("menu_name: 1.1 函数\nmenu_name: 1.2 极限"));
		// Lessons load HTML courseware into media_web; the video entry plays in media_video
		// instead.
		assertTrue(loadedUrl("media_web"), loadedUrl("media_web").endsWith("/files/courseware/C001-1-1.html"));
		press("1.2 极限");
		assertTrue(loadedUrl("media_web"), loadedUrl("media_web").endsWith("/files/courseware/C001-1-2.html"));
		press("1.3 极限的运算（视频）");
		VideoView video = (VideoView) d.view("media_video");
		String url = shadowOf(video).getVideoURIString();
		// The VideoView must hold the .mp4 URL and be playing.
		assertTrue(url, url.endsWith("/files/courseware/C001-1-3.mp4") && video.isPlaying());
		// The URL is really opened, to check that the server answers it with a video content type.
		assertEquals("video/mp4", new URL(url).openConnection().getContentType());
		d.click("back_container");
		assertEquals(CourseContentActivity.class, d.current().getClass());
		List<String> studied = new ArrayList<String>();
		// Every record of course C001 must start no earlier than began and end after it starts.
		for (URecord record : URecordManager.getURecords(d.current(), "C001")) {
			studied.add(record.getNid());
			assertTrue(record.getStartTime() + " " + began, record.getStartTime() >= began && record.getStartTime() < record.getEndTime());
		}
		// the resource left for another is recorded, and the one played last on leaving
		assertTrue(studied.toString(), studied.contains("C001-1-1") && studied.contains("C001-1-2"));
	}

	@Test
	public void webModulesLoadTheirPages() throws Exception {
		openCourse("student01", "study123", "高等数学");
		// Each student module paired with the URL its CourseWebActivity loads. The sign value
		// differs between modules, and homework has its own path.
		String[][] pages = {
				{"课程讨论", "http://learn-portal.example/front/student/toStudyApp?studentCode=2024030001&courseCode=C001&sign=11"},
				{"课程答疑", "http://learn-portal.example/front/student/toStudyApp?studentCode=2024030001&courseCode=C001&sign=10"},
				{"专题作业", "http://learn-portal.example/front/student/todoHomeworkApp?studentCode=2024030001&courseCode=C001"},
				{"通知公告", "http://learn-portal.example/front/student/toStudyApp?studentCode=2024030001&courseCode=C001&sign=17"}};
		for (String[] page : pages) {
			openModule(page[0]);
			assertEquals(CourseWebActivity.class, d.current().getClass());
			assertEquals(page[1], loadedUrl("webview"));
			d.back();
		}
		// Waits out the repeat guard before the click on the score header.
		Thread.sleep(1000);
		d.click("module_score_container");
		// Only the prefix is compared, so whatever value follows ssk does not matter.
		assertTrue(loadedUrl("webview"), loadedUrl("webview").startsWith(
				"http://service-gateway.example:8080/ufs/courseStudyProgress?cn=edu.www.xndx&un=student01&pwd=study123&ssk="));
		// Back to the module page, then to the course list, before switching to the mine tab.
		d.back();
		d.back();
		d.click("tab_mine");
		String[][] mine = {{"我的缴费", "feeInfoList"}, {"我的成绩", "courseScore"}, {"我的考务", "examPlan"}};
		for (String[] page : mine) {
			openModule(page[0]);
			// These pages take only cn and un, without a password or ssk.
			assertEquals("http://service-gateway.example:8080/ufs/" + page[1] + "?cn=edu.www.xndx&un=student01", loadedUrl("webview"));
			d.back();
		}
	}

	private void downloadAndOpen(String book) throws InterruptedException {
		press(book);
		// After the first press starts the download, about two seconds of settling let it complete
		// before the second press opens the book.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			d.settle();
		}
		press(book);
	}

	/** EPUB opens in the reader and turns its pages through 进度; PDZ and delivery books stop at the reader's licence. */
	@Test
	public void eBooks() throws Exception {
		openCourse("student01", "study123", "高等数学");
		openModule("电子教材");
		assertEquals(EBookActivity.class, d.current().getClass());
		downloadAndOpen("高等数学（第二版）");
		assertEquals(FBReader.class, d.current().getClass());
		assertTrue(d.screen(), d.screen().contains("函数是描述变量之间依赖关系的数学概念。"));
		d.click("book_page"); // the reader's menu, then its 进度 button
		d.click("schedule");
		// Two steps forward reach page 3 of 3; the two steps back below return to page 1.
		d.click("navigation_next");
		d.click("navigation_next");
		assertTrue(d.screen(), d.screen().contains("navigation_text: 3 / 3\n")
				&& d.screen().contains("book_page: 牛顿—莱布尼茨公式"));
		d.click("navigation_prev");
		d.click("navigation_prev");
		assertTrue(d.screen(), d.screen().contains("navigation_text: 1 / 3\n")
				&& d.screen().contains("book_page: 第一章 函数与极限"));
		d.back();
		downloadAndOpen("高等数学习题集");
		assertEquals(EBookActivity.class, d.current().getClass());
		assertEquals("服务不可用，请稍后再试或联系示例售后", d.lastToast());
		// Reset, so the next toast check cannot pass on this toast's text.
		ShadowToast.reset();
		press("微积分学导论");
		assertEquals(EBookActivity.class, d.current().getClass());
		assertEquals("服务不可用，请稍后再试或联系示例售后", d.lastToast());
		// Neither licence index is certified after these attempts.
		assertFalse(CertificationManager.isCertified(d.current(), 0));
		assertFalse(CertificationManager.isCertified(d.current(), 1));
	}
}
