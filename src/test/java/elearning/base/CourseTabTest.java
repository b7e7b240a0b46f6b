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
import elearning.ScreenDriver;
import elearning.base.course.MyCourseActivity;
import elearning.common.App;
import elearning.base.course.disscuss.page.DiscussDetailPage;
import elearning.base.course.more.survey.SurveyManager;
import elearning.common.framework.ui.CustomActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


/**
 * Course-tab pages inside the shell (elearning.base.MainActivity), against the school-server
 * stand-in, for a student of this build's school (XNJD) logged in the way the log-in screen does
 * it; the course menu comes from config_xnjd.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

	@Rule
	public final ScreenDriver d = new ScreenDriver();

	@Before
	public void logIn() {
		d.shellLogIn("xnjd01", "123456");
	}

	/** The course tab's host in the shell. */
	private CustomActivity host() {
		return (CustomActivity) ((MainActivity) d.current()).getLocalActivityManager().getActivity("" + MainActivity.FLAG_MY_COURSE);
	}

	/** The first course's cover: the first press downloads its package, the next opens its menu. */
	private void openCourse() throws InterruptedException {
		d.clickText("工程力学");
		Thread.sleep(1000);
		d.settle();
		d.clickText("工程力学");
	}

	private String screen() {
		return d.screen();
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

	@Test
	public void bookshelfDownloadsACourseWhoseMenuOpensTheCoursewareToStudy() throws Exception {
		assertEquals(MyCourseActivity.class, host().getClass());
		assertTrue(screen(), screen().contains("工程力学"));
		// the log-in synced the study records with the server
		assertTrue(screen(), screen().contains("center_element: 同步成功"));
		// the first press downloads Course.xml, CourseFactory builds the course; the next opens it
		openCourse();
		assertTrue(screen(), screen().contains("课件学习") && screen().contains("课程讨论"));
		assertTrue(App.getCurrentCourse().hasDownloaded());
		d.clickText("课件学习");
		assertTrue(screen(), screen().contains("第一章 静力学基础"));
		d.click("branchview_switch");
		d.clickText("1.1 力的概念");
		Thread.sleep(1000);
		d.settle();
		d.clickText("1.1 力的概念");
		assertEquals(screen(), HtmlPlayer.class, d.current().getClass());
	}

	@Test
	public void studyProgressOpensTheOnlineScores() throws Exception {
		openCourse();
		d.clickText("学习进度");
		assertTrue(screen(), screen().contains("tv_score: 18"));
		d.click("bt_onlinescorestat");
		assertEquals(111, host().currentPageId);
		assertTrue(screen(), screen().contains("工程力学"));
	}

	/** Each form is handed in: the page goes back to the bookshelf only on the server's OK. */
	@Test
	public void estimateTeacherEvaluationAndSurveyAreHandedIn() throws Exception {
		openCourse();
		d.clickText("课程评估");
		ViewGroup items = (ViewGroup) d.view("course_estimate_itemLayout");
		for (int i = 0; i < items.getChildCount(); i++) {
			find(items.getChildAt(i), RatingBar.class).setProgress(4);
		}
		d.click("right_img");
		d.waitFor(1000);
		assertEquals(102, host().currentPageId); // back to the course menu
		d.clickText("教师评价");
		find(d.view("teacher_pj_comments").getRootView(), RatingBar.class).setProgress(90);
		d.type("teacher_pj_comments", "讲解清楚");
		d.click("right_img");
		d.waitFor(1000);
		assertEquals(102, host().currentPageId); // back to the course menu
		d.clickText("问卷调查");
		d.clickText("满意");
		d.clickText("3小时以上");
		d.click("right_img");
		// a handed-in survey is not asked again
		assertEquals(null, SurveyManager.get(host()));
	}

	/** A course material downloads and opens in its reader; e-books ask for activation. */
	@Test
	public void courseMaterialsAndEBooksDownloadAndOpen() throws Exception {
		openCourse();
		d.clickText("课程资料");
		d.clickItem("listview", 0);
		Thread.sleep(1000);
		d.settle();
		d.clickItem("listview", 0);
		assertEquals(MuPDFActivity.class, d.current().getClass());
		// back to the materials, then to the course menu
		d.back();
		d.back();
		// e-books are for activated users, and the stand-in activates nobody
		d.clickText("电子书");
		assertTrue(d.dialog(), d.dialog().contains("该功能需要先激活用户"));
	}

	@Test
	public void courseDiscussionTopicGetsAReplyWithAnImage() throws Exception {
		openCourse();
		d.clickText("课程讨论");
		d.clickItem("course_discuss_listview", d.rowOf("course_discuss_listview", "第一章习题讨论"));
		assertEquals(151, host().currentPageId);
		d.click("right_img");
		d.type("replay_content", "受力图见附图");
		// a picture taken with the camera (the camera itself is the device's): the page reads it
		// from where it asked the camera to leave it
		DiscussDetailPage detail = (DiscussDetailPage) host().pageHashMap.get(151);
		String picture = new java.io.File(host().getFilesDir(), "IMG_1.jpg").getPath();
		ReflectionHelpers.setField(detail.discussReply, "filePathNameString", picture);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		detail.onActivityResult(3, Activity.RESULT_OK, null);
		d.settle();
		d.click("submit_image");
		assertTrue(screen(), screen().contains("1楼"));
		String reply = detail.postReplies.get(1).detail;
		assertTrue(reply, reply.contains("受力图见附图") && reply.contains("<img src="));
	}

	/** Nothing starts the analysis screen: it is started with what the course menu's 课件学习 sets. */
	@Test
	public void studyAnalysisScreenShowsTheCurrentCoursewareTree() throws Exception {
		openCourse();
		d.clickText("课件学习");
		d.start(CourseStudyAnalysisActivity.class, new Intent());
		assertTrue(screen(), screen().contains("课件学习") && screen().contains("第一章 静力学基础"));
	}
}
