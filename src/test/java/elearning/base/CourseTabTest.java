package elearning.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import java.io.FileOutputStream;

import com.artifex.mupdflib.MuPDFActivity;

import base.feature.course.CourseStudyAnalysisActivity;

import elearning.HtmlPlayer;
import elearning.base.course.MyCourseActivity;
import elearning.base.course.bookshelf.view.CoverCourseView;
import elearning.base.course.disscuss.page.DiscussDetailPage;
import elearning.base.course.more.survey.SurveyManager;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.Resource;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import schoolserver.SchoolServer;

/**
 * Course-tab pages inside the shell (elearning.base.MainActivity), against the school-server
 * stand-in, for a student of this build's school (XNJD) logged in the way the log-in screen does
 * it; the course menu comes from config_xnjd.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellHost.HostedActivity.class)
public class CourseTabTest {

	private ShellHost shell;
	private CustomActivity host;

	@Before
	public void startShell() throws Exception {
		SchoolServer.start(true);
		shell = new ShellHost("edu.www.nec.remote", App.SchoolType.XNJD, "xnjd01", "123456");
		host = shell.tab(MainActivity.FLAG_MY_COURSE);
	}

	@After
	public void stopServer() {
		shell.driver.close();
		App.loginOut(host);
		SchoolServer.stop();
	}

	/** The course the tests' pages are about: the first on the shelf, as opening its cover sets it. */
	private void firstCourse() {
		Resource first = App.getELearning().resources[0].resources[0];
		App.setCurrentCourse(first instanceof Course ? (Course) first : new Course(first));
	}

	private void open(int pageId) {
		host.openNewPage(pageId);
		shell.settle();
	}

	private String screen() {
		return shell.driver.screen();
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void pressCover() {
		// the cover image is the tile's second child (the title is the first)
		find(shell.main.getWindow().getDecorView(), CoverCourseView.class).getChildAt(1).performClick();
		shell.settle();
	}

	@Test
	public void bookshelfDownloadsACourseWhoseMenuOpensTheCoursewareToStudy() throws Exception {
		assertEquals(MyCourseActivity.class, host.getClass());
		assertTrue(screen(), screen().contains("工程力学"));
		// the title button syncs the study records with the server
		host.onRightElementPressed();
		shell.settle();
		assertTrue(screen(), screen().contains("center_element: 同步成功"));
		// the first press downloads Course.xml, CourseFactory builds the course; the next opens it
		pressCover();
		Thread.sleep(1000);
		shell.settle();
		pressCover();
		assertTrue(screen(), screen().contains("课件学习") && screen().contains("课程讨论"));
		assertTrue(App.getCurrentCourse().hasDownloaded());
		shell.pressButton("课件学习");
		assertTrue(screen(), screen().contains("第一章 静力学基础"));
		shell.driver.click("branchview_switch");
		shell.driver.clickText("1.1 力的概念");
		Thread.sleep(1000);
		shell.settle();
		shell.driver.clickText("1.1 力的概念");
		assertEquals(screen(), HtmlPlayer.class, shell.driver.current().getClass());
	}

	@Test
	public void studyProgressOpensTheOnlineScores() {
		firstCourse();
		open(110);
		assertTrue(screen(), screen().contains("tv_score: 18"));
		shell.driver.click("bt_onlinescorestat");
		assertEquals(111, host.currentPageId);
		assertTrue(screen(), screen().contains("工程力学"));
	}

	/** Each form is handed in: the page goes back to the bookshelf only on the server's OK. */
	@Test
	public void estimateTeacherEvaluationAndSurveyAreHandedIn() {
		firstCourse();
		open(135);
		ViewGroup items = (ViewGroup) shell.driver.view("course_estimate_itemLayout");
		for (int i = 0; i < items.getChildCount(); i++) {
			find(items.getChildAt(i), RatingBar.class).setProgress(4);
		}
		host.onRightElementPressed();
		shell.settle();
		shell.driver.waitFor(1000);
		assertEquals(101, host.currentPageId);
		open(133);
		find(shell.driver.view("teacher_pj_comments").getRootView(), RatingBar.class).setProgress(90);
		shell.driver.type("teacher_pj_comments", "讲解清楚");
		host.onRightElementPressed();
		shell.settle();
		shell.driver.waitFor(1000);
		assertEquals(101, host.currentPageId);
		open(136);
		shell.driver.clickText("满意");
		shell.driver.clickText("3小时以上");
		host.onRightElementPressed();
		shell.settle();
		// a handed-in survey is not asked again
		assertEquals(null, SurveyManager.get(host));
	}

	/** A course material and an e-book download and open in their readers. */
	@Test
	public void courseMaterialsAndEBooksDownloadAndOpen() throws Exception {
		firstCourse();
		open(160);
		shell.driver.clickItem("listview", 0);
		Thread.sleep(1000);
		shell.settle();
		shell.driver.clickItem("listview", 0);
		assertEquals(MuPDFActivity.class, shell.driver.current().getClass());
		shell.driver.back();
		open(122);
		shell.driver.clickText("工程力学教程");
		Thread.sleep(1000);
		shell.settle();
		shell.driver.clickText("工程力学教程");
		assertEquals(FBReader.class, shell.driver.current().getClass());
	}

	@Test
	public void courseDiscussionTopicGetsAReplyWithAnImage() throws Exception {
		firstCourse();
		open(150);
		shell.driver.clickItem("course_discuss_listview", shell.driver.rowOf("course_discuss_listview", "第一章习题讨论"));
		assertEquals(151, host.currentPageId);
		host.onRightElementPressed();
		shell.driver.type("replay_content", "受力图见附图");
		// a picture taken with the camera (the camera itself is the device's): the page reads it
		// from where it asked the camera to leave it
		DiscussDetailPage detail = (DiscussDetailPage) host.pageHashMap.get(151);
		String picture = new java.io.File(host.getFilesDir(), "IMG_1.jpg").getPath();
		ReflectionHelpers.setField(detail.discussReply, "filePathNameString", picture);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		detail.onActivityResult(3, Activity.RESULT_OK, null);
		shell.settle();
		shell.driver.click("submit_image");
		assertTrue(screen(), screen().contains("1楼"));
		String reply = detail.postReplies.get(1).detail;
		assertTrue(reply, reply.contains("受力图见附图") && reply.contains("<img src="));
	}

	/** Nothing starts the analysis screen: it is started with what the course menu's 课件学习 sets. */
	@Test
	public void studyAnalysisScreenShowsTheCurrentCoursewareTree() throws Exception {
		pressCover();
		Thread.sleep(1000);
		shell.settle();
		pressCover();
		shell.pressButton("课件学习");
		shell.driver.start(CourseStudyAnalysisActivity.class, new Intent());
		assertTrue(screen(), screen().contains("课件学习") && screen().contains("第一章 静力学基础"));
	}
}
