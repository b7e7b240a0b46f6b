/*
 * Exercises the shell's course tab after a log-in done in @Before. It covers the bookshelf, a
 * course's download and menu, the courseware tree and its four kinds of players, homework, study
 * progress, the evaluation forms and survey, materials and e-books, discussion replies with an
 * image, and the online player started from the analysis screen. The helpers make the presses that
 * need two taps with a wait between them, dig views out of the hierarchy, and supply what
 * Robolectric lacks: media preparation, touch swipes and camera output. host() reads the tab's
 * CustomActivity, whose currentPageId and pageHashMap tell which page is open.
 */
package elearning.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.RatingBar;
import android.widget.VideoView;

import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import com.artifex.mupdflib.MuPDFActivity;
import com.feifanuniv.elearningmain.R;

import base.feature.course.CourseStudyAnalysisActivity;

import elearning.GalleryPlayer;
import elearning.HtmlPlayer;
import elearning.ScreenDriver;
import elearning.SlidePlayer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import utils.base.util.player.OnlinePlayer;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.player.streammediaplayer.StreamMediaPlayer;
import utils.main.view.treeview.toc.TocBranchView;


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
		// Each test begins in the shell as this user, so all of them see the same bookshelf.
		d.shellLogIn("xnjd01", "123456");
	}

	/** The course tab's host in the shell. */
	private CustomActivity host() {
		// The tab's activity is looked up in the shell's LocalActivityManager by the string form
		// of its flag; the cast to MainActivity holds only while the shell is the current
		// activity.
		return (CustomActivity) ((MainActivity) d.current()).getLocalActivityManager().getActivity("" + MainActivity.FLAG_MY_COURSE);
	}

	/** The first course's cover: the first press downloads its package, the next opens its menu. */
	private void openCourse() throws InterruptedException {
		openCourse("工程力学");
	}

	private void openCourse(String title) throws InterruptedException {
		// The first press starts the package download, and the one-second sleep and settle let it
		// finish and post its result before the second press opens the menu.
		d.clickText(title);
		Thread.sleep(1000);
		d.settle();
		d.clickText(title);
	}

	/** The courseware's chapter, opened unless the tree opened at the lesson studied last. */
	private void openChapter() {
		// The tree may already show this lesson when it reopened at the last one studied, and
		// pressing the switch then would close the chapter, so it is pressed only when the lesson
		// is absent.
		if (!screen().contains("1.1 力的概念")) {
			d.click("branchview_switch");
		}
		// Gives the tree time to show the chapter's lessons before any is pressed.
		d.waitFor(500);
	}

	/** A lesson's first press downloads its files; the next opens them (GotoCommand drops a press within a second). */
	private void play(String lesson) throws InterruptedException {
		d.clickText(lesson);
		// 1100 ms clears the one-second window in which a second press is dropped, and it also
		// gives the download time to finish.
		Thread.sleep(1100);
		d.settle();
		d.clickText(lesson);
	}

	/** The player's video, prepared as a decoder would prepare its source (Robolectric decodes no media). */
	private static VideoView prepared(Activity player, String source) throws Exception {
		VideoView video = (VideoView) player.findViewById(R.id.vitamio);
		// Registers a 5000 ms duration for the source, so the shadow player has media info to
		// prepare with.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(5000, 0));
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(source);
		mp.prepare();
		// The view's own prepared listener is handed the prepared player, as a decoder would, and
		// the callers then expect it to have started the video.
		shadowOf(video).getOnPreparedListener().onPrepared(mp);
		return video;
	}

	private static String fetch(String url) throws Exception {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \\A delimiter matches only at the start of input, so next() returns the whole
			// stream as one string.
			return in.useDelimiter("\\A").next();
		}
	}

	/** The analysis screen's row of this lesson. */
	private static View rowOf(View v, String lesson) {
		// Searches depth-first for the TocBranchView whose branch title equals the lesson: the
		// first match in child order wins, and null means none was found.
		if (v instanceof TocBranchView && lesson.equals(((TocBranchView) v).branch.title)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View row = rowOf(((ViewGroup) v).getChildAt(i), lesson);
			if (row != null) {
				return row;
			}
		}
		return null;
	}

	/** A swipe to the left, to the next question. */
	private void nextQuestion() {
		// All three events share one downTime, and x moves from 300 to 40 over 40 ms, a 260-pixel
		// drag to the left that turns the page to the next question.
		long t = SystemClock.uptimeMillis();
		d.current().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		d.current().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 180, 200, 0));
		d.current().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 40, 200, 0));
		d.settle();
	}

	private String screen() {
		return d.screen();
	}

	/**
	 * Returns the first view of the type in depth-first order, the root itself included, or null
	 * when there is none.
	 */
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
		// Right after log-in, the course tab's host is the bookshelf activity.
		assertEquals(MyCourseActivity.class, host().getClass());
		assertTrue(screen(), screen().contains("工程力学"));
		// the log-in synced the study records with the server
		assertTrue(screen(), screen().contains("center_element: 同步成功"));
		// the first press downloads Course.xml, CourseFactory builds the course; the next opens it
		openCourse();
		assertTrue(screen(), screen().contains("课件学习") && screen().contains("课程讨论"));
		// hasDownloaded confirms that the first press stored the package before the second press
		// opened the menu.
		assertTrue(App.getCurrentCourse().hasDownloaded());
		d.clickText("课件学习");
		assertTrue(screen(), screen().contains("第一章 静力学基础"));
		openChapter();
		play("1.1 力的概念");
		assertEquals(screen(), HtmlPlayer.class, d.current().getClass());
	}

	/** Each lesson of the courseware opens in its player from the table of contents and plays what the school serves. */
	@Test
	public void eachLessonOfTheCoursewarePlaysInItsPlayer() throws Exception {
		openCourse();
		d.clickText("课件学习");
		openChapter();
		// The first press only downloads the video, and the wait clears the dropped-press window
		// before the second press.
		d.clickText("1.2 力的合成（视频）");
		Thread.sleep(1100);
		d.settle();
		// the slide player first reads the downloaded video's length, as a decoder would tell it
		String video = ResourceFactory.getHost(App.getCurrentCourse().absolutePath + "/ch1-2.mp4");
		// A 5000 ms duration is registered under the data source for that URL with an empty header
		// map, before the player opens and reads it.
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video, new HashMap<String, String>()),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
		d.clickText("1.2 力的合成（视频）");
		assertEquals(SlidePlayer.class, d.current().getClass());
		// The VideoView is given the URL that ResourceFactory.getHost makes of the downloaded
		// file's path.
		assertEquals(video, shadowOf((VideoView) d.current().findViewById(R.id.vitamio)).getVideoURIString());
		assertTrue(prepared(d.current(), video).isPlaying());
		d.back();
		play("1.3 受力图（图片）");
		assertEquals(GalleryPlayer.class, d.current().getClass());
		// 1/2 marks the first of two images.
		assertTrue(screen(), screen().contains("gallery_player_tips: 1/2"));
		d.back();
		play("1.4 习题讲解（PDF）");
		assertEquals(MuPDFActivity.class, d.current().getClass());
		// The PDF reader's text shows the page count of the downloaded file.
		assertTrue(screen(), screen().contains("(2 pages)"));
		d.back();
		// the HLS lesson downloads nothing: its playlist's segment plays through the local server
		Thread.sleep(1100);
		d.clickText("1.5 例题精讲（流媒体）");
		assertEquals(StreamMediaPlayer.class, d.current().getClass());
		// Polls up to 50 times, 100 ms apart (about five seconds), because the path is set only
		// once the playlist is ready.
		for (int i = 0; i < 50 && shadowOf((VideoView) d.current().findViewById(R.id.vitamio)).getVideoPath() == null; i++) {
			d.waitFor(100);
		}
		String playlist = shadowOf((VideoView) d.current().findViewById(R.id.vitamio)).getVideoPath();
		// The segment's address is expected on the local host, followed by the media host and
		// path, so it is served through the local server.
		String segment = ResourceFactory.getLocalHost() + "/media-host.example/files/base/XNJD101/ch1-5-0.ts";
		// The playlist is a local file, read back to confirm that it names the local segment URL,
		// and fetching that URL must return the segment's body.
		assertTrue(fetch("file:" + playlist).contains(segment));
		assertEquals("segment", fetch(segment));
		assertTrue(prepared(d.current(), playlist).isPlaying());
	}

	/** The second course's package downloads; its homework paper, one question left blank, is handed in and marked. */
	@Test
	public void aCoursesHomeworkPaperIsHandedInAndMarked() throws Exception {
		openCourse("结构设计原理");
		d.clickText("课程作业");
		// No question has been answered yet.
		assertTrue(screen(), screen().contains("已完成:0题"));
		d.clickText("第1次作业");
		d.clickText("B. 钢筋");
		// Question 1 takes one choice and question 2 takes two, and question 3 is left blank
		// before handing in.
		nextQuestion();
		d.clickText("A. 自重");
		d.clickText("C. 风荷载");
		nextQuestion();
		// The counter reads 3/3 on the last question.
		assertTrue(screen(), screen().contains("homework_number: 3/3"));
		d.clickText(" 交卷 ");
		assertEquals("交卷成功", d.lastToast());
		// The paper is marked 10.0 with one answer left blank.
		assertTrue(screen(), screen().contains("作业已完成，得分10.0"));
	}

	@Test
	public void studyProgressOpensTheOnlineScores() throws Exception {
		openCourse();
		d.clickText("学习进度");
		assertTrue(screen(), screen().contains("tv_score: 18"));
		d.click("bt_onlinescorestat");
		// The online-score button opens page 111 inside the same tab host, not a new activity, and
		// that page lists the course.
		assertEquals(111, host().currentPageId);
		assertTrue(screen(), screen().contains("工程力学"));
	}

	/** Each form is handed in: the page goes back to the bookshelf only on the server's OK. */
	@Test
	public void estimateTeacherEvaluationAndSurveyAreHandedIn() throws Exception {
		openCourse();
		d.clickText("课程评估");
		ViewGroup items = (ViewGroup) d.view("course_estimate_itemLayout");
		// Every rating bar in the item layout is set to progress 4 before sending.
		for (int i = 0; i < items.getChildCount(); i++) {
			find(items.getChildAt(i), RatingBar.class).setProgress(4);
		}
		d.click("right_img");
		d.waitFor(1000);
		assertEquals(102, host().currentPageId); // back to the course menu
		d.clickText("教师评价");
		// The teacher form's rating bar is found from the comment field's root view and set to
		// progress 90.
		find(d.view("teacher_pj_comments").getRootView(), RatingBar.class).setProgress(90);
		d.type("teacher_pj_comments", "讲解清楚");
		d.click("right_img");
		d.waitFor(1000);
		assertEquals(102, host().currentPageId); // back to the course menu
		d.clickText("问卷调查");
		d.clickText("满意");
		d.click("right_img"); // a question left open: nothing is sent yet
		assertEquals("您还有选项没做哦，请完成后提交", d.lastToast());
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
		// Row 0 is pressed twice, as a course is: the first press downloads, the press after the
		// wait opens.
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
		// d.dialog() gives the text of the dialog on screen.
		assertTrue(d.dialog(), d.dialog().contains("该功能需要先激活用户"));
	}

	@Test
	public void courseDiscussionTopicGetsAReplyWithAnImage() throws Exception {
		openCourse();
		d.clickText("课程讨论");
		d.clickItem("course_discuss_listview", d.rowOf("course_discuss_listview", "第一章习题讨论"));
		// Page 151 is the topic's detail page inside the tab host.
		assertEquals(151, host().currentPageId);
		d.click("right_img");
		d.click("submit_image");
		// An empty reply is refused with a toast before anything is sent.
		assertEquals("回复内容不能为空", d.lastToast());
		d.type("replay_content", "受力图见附图");
		// a picture taken with the camera (the camera itself is the device's): the page reads it
		// from where it asked the camera to leave it
		DiscussDetailPage detail = (DiscussDetailPage) host().pageHashMap.get(151);
		String picture = new java.io.File(host().getFilesDir(), "IMG_1.jpg").getPath();
		// The reply component's private path field is pointed at a file under the app's files dir,
		// as if the camera had been told to save there.
		ReflectionHelpers.setField(detail.discussReply, "filePathNameString", picture);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 4x4 bitmap is written to that path, so the page has a real image file to read.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Request code 3 with RESULT_OK is delivered straight to the page as the camera's return.
		detail.onActivityResult(3, Activity.RESULT_OK, null);
		d.settle();
		d.click("submit_image");
		assertTrue(screen(), screen().contains("1楼"));
		// Index 1 of postReplies is the new reply, after the topic itself, and its HTML must hold
		// both the typed text and an img tag.
		String reply = detail.postReplies.get(1).detail;
		assertTrue(reply, reply.contains("受力图见附图") && reply.contains("<img src="));
	}

	/**
	 * A lesson not yet downloaded plays online from the analysis screen (which nothing in the shell
	 * starts: it is started with what the course menu's 课件学习 sets), and its evaluation reaches
	 * the school.
	 */
	@Test
	public void aLessonPlaysOnlineAndItsEvaluationReachesTheSchool() throws Exception {
		openCourse();
		d.clickText("课件学习");
		// The screen is started with an empty intent after the menu press, which is what sets the
		// course it shows.
		d.start(CourseStudyAnalysisActivity.class, new Intent());
		openChapter();
		// the row is pressed (beside its title, the download button is the one pressable view)
		rowOf(d.current().getWindow().getDecorView(), "1.2 力的合成（视频）").performClick();
		d.settle();
		assertEquals(OnlinePlayer.class, d.current().getClass());
		VideoView video = (VideoView) d.current().findViewById(R.id.vitamio);
		// The online player is given a server URL, not a downloaded file, and its body is the text
		// the server serves.
		String url = shadowOf(video).getVideoPath();
		assertEquals("video", fetch(url));
		assertTrue(prepared(d.current(), url).isPlaying());
		// a tap shows the controls and the title bar; Robolectric's VideoView, which has no player
		// of its own, does not hand the tap on, so the controls are attached and shown as it would
		MediaController controls = ReflectionHelpers.getField(video, "mMediaController");
		controls.setMediaPlayer(video);
		controls.setAnchorView((View) video.getParent());
		controls.show();
		d.clickText("评价");
		// The evaluation dialog is the latest one shown, and it gets progress 4 and a comment
		// before the confirm press.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RatingBar) dialog.findViewById(R.id.ratingbar)).setProgress(4);
		((EditText) dialog.findViewById(R.id.commentEv)).setText("讲解清楚");
		d.clickText("确定");
		assertEquals("评价成功", d.lastToast());
	}

	/** Nothing starts the analysis screen: it is started with what the course menu's 课件学习 sets. */
	@Test
	public void studyAnalysisScreenShowsTheCurrentCoursewareTree() throws Exception {
		openCourse();
		d.clickText("课件学习");
		// Opened after 课件学习 was pressed, the screen must show the same courseware tree as the menu
		// does.
		d.start(CourseStudyAnalysisActivity.class, new Intent());
		assertTrue(screen(), screen().contains("课件学习") && screen().contains("第一章 静力学基础"));
	}
}
