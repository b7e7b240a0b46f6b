package elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import elearning.course.activity.HomeworkDetailActivity;
import elearning.course.activity.HomeworkListActivity;
import elearning.studyrecord.db.DatabaseAction;
import elearning.studyrecord.model.DRecord;
import elearning.studyrecord.model.URecord;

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

	/** A field of the running stand-in's data (what it keeps of what clients sent). */
	private static Object kept(String name) throws Exception {
		Field running = SchoolServer.class.getDeclaredField("running"), data = SchoolServer.class.getDeclaredField("data");
		running.setAccessible(true);
		data.setAccessible(true);
		Object kept = data.get(running.get(null));
		Field field = kept.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(kept);
	}

	@Test
	public void teacherChecksInOnTheTimerHostWhenLoggingIn() throws Exception {
		logIn("teacher01", "teach123");
		Map<?, ?> days = (Map<?, ?>) ((Map<?, ?>) kept("checkIns")).get("teacher01");
		assertTrue(String.valueOf(days), days != null && days.containsKey(new SimpleDateFormat("yyyyMMdd").format(new Date())));
	}

	@Test
	public void studyRecordsGoUpAndComeBackOnTheCourseList() {
		logIn("student01", "study123");
		URecord record = new URecord();
		record.setCourseId("C001");
		record.setNid("C001-1-1");
		record.setStudentId("2024030001");
		record.setEndTime(System.currentTimeMillis() / 1000 * 1000);
		record.setStartTime(record.getEndTime() - 90000);
		DatabaseAction.getInstance(d.current()).insertURecord(record);
		d.click("message_icon");
		d.back();
		assertEquals(0, CApplication.getStudyRecordAction().getURecordCount(d.current(), "C001"));
		DRecord node = null;
		for (DRecord r : CApplication.getStudyRecordAction().getDRecords(d.current(), "C001")) {
			node = r.getNid().equals("C001-1-1") ? r : node;
		}
		assertEquals(1800 + 90, node.getLongNodeDuration());
	}

	@Test
	public void newVersionIsOfferedAndItsPackageDownloaded() {
		logIn("student01", "study123");
		System.out.println(d.dialog());
		assertTrue(d.dialog(), d.dialog().contains("立即更新"));
		d.clickText("立即更新");
		System.out.println(d.dialog());
		d.clickText("确认");
		d.waitFor(3000);
		System.out.println(d.dialog());
		assertTrue(d.dialog(), d.dialog().contains("下载完成"));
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
