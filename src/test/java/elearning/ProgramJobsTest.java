/*
 * Checks the program's jobs end to end under Robolectric against SchoolServer: the check-in on
 * log-in, study records going up and coming back, the update offer and download, settings and
 * cache clearing, the Me screens, event collection, line message polling and notification, the
 * homework signature, a course with no QA marks, homework paging, lesson evaluation and homework
 * marking. Each test starts the server in startServer, drives the screens through the ScreenDriver
 * in d, and often reads or changes the server's kept data through kept(), which reaches into the
 * running instance by reflection. stopServer closes the screens first, then clears the singletons
 * that would carry state into the next test, logs out and stops the server.
 */
package elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import edu.www.xndx.R;
import elearning.base.more.setting.SettingManager;
import elearning.common.App;
import elearning.common.update.UpdateInfoManager;
import elearning.course.activity.HomeworkDetailActivity;
import elearning.course.activity.HomeworkListActivity;
import elearning.course.util.HomeworkUtil;
import elearning.mine.view.UpdateView;
import elearning.studyrecord.db.DatabaseAction;
import elearning.studyrecord.db.DatabaseHelper;
import elearning.studyrecord.model.DRecord;
import elearning.studyrecord.model.URecord;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import schoolserver.SchoolServer;
import utils.base.util.player.OnlinePlayer;
import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.ResourceFactory;

/**
 * The program's other jobs, each from where the program starts it, against the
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
		// The screens are closed before the singletons are reset, so no open activity uses them
		// while they change.
		d.close();
		// the update check's singletons would carry this test's version and download into the next
		UpdateInfoManager.instance = null;
		// UpdateView's instance field is not set directly here, so it is cleared by reflection.
		ReflectionHelpers.setStaticField(UpdateView.class, "instance", null);
		App.loginOut(RuntimeEnvironment.getApplication()); // and the user's QyffId into the next one's polling
		SchoolServer.stop();
	}

	/**
	 * Fails the test unless log-in ended on this package's MainActivity.
	 */
	private void logIn(String id, String password) {
		d.logIn(id, password);
		assertEquals(MainActivity.class, d.current().getClass());
	}

	/** A field of the running stand-in's data (what it keeps of what clients sent). */
	private static Object kept(String name) throws Exception {
		// "running" holds the current server instance and "data" its kept state; these names must
		// match SchoolServer's fields, or NoSuchFieldException is thrown.
		Field running = SchoolServer.class.getDeclaredField("running"), data = SchoolServer.class.getDeclaredField("data");
		running.setAccessible(true);
		data.setAccessible(true);
		Object kept = data.get(running.get(null));
		Field field = kept.getClass().getDeclaredField(name);
		field.setAccessible(true);
		// Returns the live object rather than a copy, so a test can change what the server answers
		// before logging in, as the course and homework tests do.
		return field.get(kept);
	}

	@Test
	public void teacherChecksInOnTheTimerHostWhenLoggingIn() throws Exception {
		logIn("teacher01", "teach123");
		// checkIns maps a user id to a map keyed by day.
		Map<?, ?> days = (Map<?, ?>) ((Map<?, ?>) kept("checkIns")).get("teacher01");
		// The key is today's date as yyyyMMdd in the default time zone, and the map is printed if
		// the assertion fails.
		assertTrue(String.valueOf(days), days != null && days.containsKey(new SimpleDateFormat("yyyyMMdd").format(new Date())));
	}

	@Test
	public void studyRecordsGoUpAndComeBackOnTheCourseList() {
		// this test's own record database, not the one an earlier test's singletons kept
		ReflectionHelpers.setStaticField(DatabaseAction.class, "mInstance", null);
		// Both singletons are cleared so that getInstance below opens the database for this test's
		// application.
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
		logIn("student01", "study123");
		URecord record = new URecord();
		record.setCourseId("C001");
		record.setNid("C001-1-1");
		record.setStudentId("2024030001");
		// The end time is cut down to whole seconds, still in milliseconds.
		record.setEndTime(System.currentTimeMillis() / 1000 * 1000);
		// The session lasts 90000 ms, that is 90 s.
		record.setStartTime(record.getEndTime() - 90000);
		DatabaseAction.getInstance(d.current()).insertURecord(record);
		// Going to the message screen and back makes MainActivity pause and resume; the checks
		// after it expect the records to have gone up and come back by then.
		d.click("message_icon");
		d.back();
		// No URecords left for C001 means the inserted record was taken out after upload.
		assertEquals(0, CApplication.getStudyRecordAction().getURecordCount(d.current(), "C001"));
		DRecord node = null;
		for (DRecord r : CApplication.getStudyRecordAction().getDRecords(d.current(), "C001")) {
			// Keeps the last DRecord whose nid matches; node stays null if none does, and the
			// assertion below then throws.
			node = r.getNid().equals("C001-1-1") ? r : node;
		}
		// The expected duration is written as 1800 + 90, the 90 being this record's seconds.
		assertEquals(1800 + 90, node.getLongNodeDuration());
	}

	@Test
	public void newVersionIsOfferedAndItsPackageDownloaded() {
		logIn("student01", "study123");
		// The dialog text is passed as the message, so a failure shows what the dialog said.
		assertTrue(d.dialog(), d.dialog().contains("立即更新"));
		d.clickText("立即更新");
		d.clickText("确认");
		// 3000 ms of main-looper time lets the download finish before the dialog is read.
		d.waitFor(3000);
		assertTrue(d.dialog(), d.dialog().contains("下载完成"));
	}

	@Test
	public void settingsSwitchesAndCacheClear() throws Exception {
		// A 3000-byte file under BASE_PATH_ON_SDCARD, so that the space usage shown is not 0B
		// before clearing.
		File cache = new File(ResourceFactory.BASE_PATH_ON_SDCARD, "course/page.html");
		cache.getParentFile().mkdirs();
		Files.write(cache.toPath(), new byte[3000]);
		logIn("student01", "study123");
		// The update dialog shown after log-in is dismissed first, so it does not take the later
		// clicks.
		ShadowDialog.getLatestDialog().dismiss();
		d.click("tab_mine");
		// rowOf finds the settings row by its text, so the row's position does not matter.
		d.clickItem("listview", d.rowOf("listview", "设置"));
		// The three labels must appear in this order, each on its own line as screen() writes
		// them.
		assertTrue(d.screen(), d.screen().contains("有新版本可用\n允许非wifi播放视频\n允许非wifi下载\n"));
		// Read before the click, so the test holds whatever the default is.
		boolean wifiOnly = SettingManager.getIntance(d.current()).isPlayVideoOnlyWifi();
		d.click("play_switchBtn");
		assertEquals(!wifiOnly, SettingManager.getIntance(d.current()).isPlayVideoOnlyWifi());
		// "space_usage: 0B" is the view's id name followed by its text, as screen() writes it.
		assertTrue(d.screen(), !d.screen().contains("space_usage: 0B"));
		d.click("space_usage");
		d.clickText("确定");
		assertTrue(d.screen(), d.screen().contains("space_usage: 0B"));
		// Clearing must also delete the file itself, not only change the number shown.
		assertTrue(!cache.exists());
	}

	@Test
	public void meShowsTheUsersDetailsAndAboutTheVersionAndPhone() throws Exception {
		logIn("student01", "study123");
		d.click("tab_mine");
		// the photo of the list's header
		ListView list = (ListView) d.view("listview");
		// The last header row is the user's header; clicking its photo opens the details screen,
		// which settle then follows.
		list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list).findViewById(R.id.my_photo).performClick();
		d.settle();
		assertTrue(d.screen(), d.screen().contains("name: 李明") && d.screen().contains("mail: student01@college.example"));
		// Back returns to the Me tab before the About row is pressed.
		d.back();
		Thread.sleep(1000); // the screens ignore a second start within 1 s of the last one
		d.clickItem("listview", d.rowOf("listview", "关于"));
		// The About screen shows version 1.0, while the update check offers 1.1.0.
		assertTrue(d.screen(), d.screen().contains("版本: 1.0\nadmissionPhoneTxt: 招生咨询电话：000-55550100\ncomplaintPhoneTxt: 学生投诉电话：000-55550100"));
		d.click("admissionPhoneTxt");
		// Pressing the admission phone text opens a dialog that shows the number.
		assertTrue(d.dialog(), d.dialog().contains("000-55550100"));
	}

	@Test
	public void theUpdateEventReachesTheCollection() throws Exception {
		logIn("student01", "study123");
		Thread.sleep(2500); // the collection upload waits a second
		d.settle();
		// The update event is found only as the text 1.1.0 in the server's events.
		assertTrue(String.valueOf(kept("events")), String.valueOf(kept("events")).contains("1.1.0"));
	}

	@Test
	public void lineMessagesArePolledAndNotified() throws Exception {
		logIn("student01", "study123");
		Thread.sleep(2500); // the collection hands out the user's QyffId with the first event's upload
		d.settle();
		Application app = RuntimeEnvironment.getApplication();
		// the system hands the broadcast to the receiver the manifest declares (Robolectric reads the
		// manifest from the resources apk here and registers none of its receivers)
		app.registerReceiver(new LineMessageReceiver(), new IntentFilter("elearning.PUSH_MESSAGE_RECEIVER"));
		DataService.setLineManager(null); // the manager of an earlier test's service polls for its own user
		// connect is expected to start DataService, and the next assertion checks that it did.
		new MaintainService().connect(app);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DataService.class.getName(), service.getComponent().getClassName());
		// The service is built and run by hand with flags 0 and start id 1, since Robolectric only
		// records the start.
		Robolectric.buildService(DataService.class, service).create().startCommand(0, 1);
		// 1.5 s of real time for the poll to reach the server, then settle delivers what it posts
		// back.
		Thread.sleep(1500);
		d.settle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		StringBuilder titles = new StringBuilder();
		// Every notification's tap intent is checked, not only the one with the expected title.
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			titles.append(n.extras.getString(Notification.EXTRA_TITLE)).append('\n');
			// a tap opens the shell's message detail with the message
			Intent tap = shadowOf(n.contentIntent).getSavedIntent();
			// The component, action and title extra are compared as one joined string, so a
			// failure shows all three.
			assertEquals("elearning.base.MainActivity/elearning.PUSH_MESSAGE_DETAIL_RECEIVER/" + n.extras.getString(Notification.EXTRA_TITLE),
					tap.getComponent().getClassName() + "/" + tap.getAction() + "/" + tap.getStringExtra("title"));
		}
		assertTrue(titles.toString(), titles.toString().contains("高等数学新课件已上线"));
	}

	@Test
	public void signatureIsTheMd5OfTheSortedNonEmptyParametersAndTheKey() throws Exception {
		// TeachTerm is empty, and the expected text below leaves it out.
		Bundle bundle = new Bundle();
		bundle.putString("TeacherId", "teacher01");
		bundle.putString("PageSize", "20");
		bundle.putString("CourseCode", "C001");
		bundle.putString("PageIndex", "1");
		bundle.putString("TeachTerm", "");
		// The expected input is the non-empty parameters sorted by name, each written key=value,
		// joined by '&', with the key appended directly after.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(
				("CourseCode=C001&PageIndex=1&PageSize=20&TeacherId=teacher01" + HomeworkUtil.SIGN_PRIVATE_KEY).getBytes("UTF-8"));
		// %032x keeps the leading zeros that BigInteger drops, and the signature is lowercased so
		// that its letter case does not matter.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), HomeworkUtil.getSignature(bundle).toLowerCase());
	}

	/** A course that gives no marks for questions and answers opens, its answer score at 0. */
	@Test
	public void courseWithoutQuestionMarksOpens() throws Exception {
		@SuppressWarnings("unchecked")
		List<JsonObject> courses = (List<JsonObject>) kept("courses");
		// The server's first course is changed before log-in, so the course the program loads has
		// a TotalQAScore of 0.
		courses.get(0).getAsJsonObject("UsualScoreRule").addProperty("TotalQAScore", 0);
		logIn("student01", "study123");
		d.clickItem("listview", d.rowOf("listview", "高等数学"));
		assertTrue(d.screen(), d.screen().contains("answer_score: 0.0%"));
	}

	@Test
	public void homeworkListLoadsItsSecondPage() throws Exception {
		@SuppressWarnings("unchecked")
		List<JsonObject> questions = (List<JsonObject>) kept("homework");
		// Adds 20 copies of the first question with ids HQ11 to HQ120 and contents numbered 1 to
		// 20; the later count of 23 relies on the 3 questions the server already holds.
		for (int i = 1; i <= 20; i++) {
			JsonObject q = questions.get(0).deepCopy();
			q.addProperty("HomeworkQuestionId", "HQ1" + i);
			q.addProperty("Content", "第" + i + "题");
			questions.add(q);
		}
		logIn("teacher01", "teach123");
		// Starts the list directly with the course and term extras, without going through the
		// course screens.
		d.start(HomeworkListActivity.class, new Intent().putExtra("CourseId", "C001").putExtra("TeachTerm", "20251"));
		ListView list = (ListView) d.view("listview");
		// getCount includes two rows that are not questions, the last being the load-more footer;
		// the first page holds 20.
		assertEquals(20, list.getCount() - 2);
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick(); // the footer: 加载更多
		d.settle();
		// The second page brings the remaining 3, for 23 in all.
		assertEquals(23, list.getCount() - 2);
		// The twentieth added question is on the list once both pages are loaded.
		assertTrue(d.screen().contains("第20题"));
	}

	@Test
	public void lessonEvaluationFromThePlayerReachesTheServer() throws Exception {
		logIn("student01", "study123");
		Course course = new Course();
		course.id = "C001";
		App.setCurrentCourse(course); // as the bookshelf's course cover does when it opens
		ResourceFactory.runMsfServer(); // as the course factory does when it reads the courses on disk
		// The video's id, name and URL reach OnlinePlayer as extras; the course set above is what
		// the evaluation is filed under.
		d.start(OnlinePlayer.class, new Intent().putExtra("videoId", "kcjs_C001-1-1").putExtra("videoName", "1.1 函数")
				.putExtra("videoUrl", "http://127.0.0.1:18080/files/courseware/C001/1-1.mp4"));
		d.current().findViewById(R.id.titleRightBtn).performClick(); // 评分 in the bar that a tap shows
		d.settle();
		((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingbar)).setProgress(4);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.commentEv)).setText("讲得清楚");
		// The confirm button is found in the dialog on top, since clickText looks there first.
		d.clickText("确定");
		assertEquals("评价成功", d.lastToast());
		// The comment typed in the dialog must be among the server's kept estimates.
		assertTrue(String.valueOf(kept("estimates")), String.valueOf(kept("estimates")).contains("讲得清楚"));
	}

	@Test
	public void teacherMarksAnAnswerAndTheServerKeepsTheScore() throws Exception {
		logIn("teacher01", "teach123");
		// The teacher's home screen shows the term it got from the server.
		assertTrue(d.screen(), d.screen().contains("semester_time: 学年学季 2025年春"));
		d.clickItem("listview", d.rowOf("listview", "高等数学"));
		Thread.sleep(1000); // the screens ignore a second start within 1 s of the last one
		d.clickItem("listview", d.rowOf("listview", "作业批改")); // with the course's term
		// Three answers wait to be marked in this course and term.
		assertTrue(d.screen(), d.screen().contains("还有3道题目待批改"));
		d.clickItem("listview", d.rowOf("listview", "简述导数的几何意义"));
		assertEquals(HomeworkDetailActivity.class, d.current().getClass());
		// The detail screen shows the answering student's number.
		assertTrue(d.screen(), d.screen().contains("学号 2024030001"));
		d.current().findViewById(8).performClick();
		// 3000 ms of main-looper time lets the score be sent and the reply come back.
		d.waitFor(3000);
		assertTrue(d.screen(), d.screen().contains("此道题目已批改完成"));
		// a swipe on to the next answer, with none left, keeps this screen
		Activity detail = d.current();
		detail.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
		detail.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 250, 300, 0));
		detail.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0));
		assertTrue(d.screen(), d.screen().contains("此道题目已批改完成"));
		d.clickText("返回题目列表");
		// Back on the list, the count of marked questions is 1.
		assertTrue(d.screen(), d.screen().contains("已批改1道题目"));
	}
}
