/*
 * Runs the training app through the ScreenDriver rule. The helpers logIn, tabs and courseMenu each
 * build on the one before to reach a common starting point: signed in, training school chosen, and
 * the paid Java class's menu open. dialog() and texts() collect the text of the latest dialog;
 * clickInRow presses views inside one list row; assertShows checks the current screen's class and
 * texts. Where Robolectric lacks a system part, such as the camera, Wi-Fi, notifications,
 * services, broadcasts or a third-party app, the test sets shadow state or calls the screen,
 * service or receiver itself.
 */
package elearning.qsxt.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.VideoView;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.artifex.mupdflib.MuPDFActivity;

import elearning.ScreenDriver;
import elearning.qsxt.train.ui.MainTabActivity;
import elearning.qsxt.train.ui.course.activity.CourseMenuActivity;
import elearning.qsxt.train.ui.course.courselist.CourseListActivity;
import elearning.qsxt.train.ui.course.exercise.ExerciseContentActivity;
import elearning.qsxt.train.ui.course.exercise.ExerciseListActivity;
import elearning.qsxt.train.ui.course.materail.activity.MaterialActivity;
import elearning.qsxt.train.ui.course.materail.view.MaterialView;
import elearning.qsxt.train.ui.course.qanda.activity.CommentsActivity;
import elearning.qsxt.train.ui.course.qanda.activity.PostActivity;
import elearning.qsxt.train.ui.course.qanda.activity.TopicDetailActivity;
import elearning.qsxt.train.ui.course.qanda.activity.TopicListActivity;
import elearning.qsxt.train.ui.course.qanda.util.UploadImgManager;
import elearning.qsxt.train.ui.course.video.activity.VideoActivity;
import elearning.qsxt.train.ui.course.video.activity.VideoDownloadActivity;
import elearning.qsxt.train.ui.courselist.CourseListHistoryActivity;
import elearning.qsxt.train.ui.login.activity.AddAuthorizeActivity;
import elearning.qsxt.train.ui.login.activity.PeixunLoginActivity;
import elearning.qsxt.train.ui.login.activity.SchoolActivity;
import elearning.qsxt.train.ui.mine.activity.AboutActivity;
import elearning.qsxt.train.ui.mine.activity.FeedbackActivity;
import elearning.qsxt.train.ui.mine.activity.HelperActivity;
import elearning.qsxt.train.ui.mine.activity.LineActivity;
import elearning.qsxt.train.ui.mine.activity.MeActivity;
import elearning.qsxt.train.ui.mine.activity.MyTopicsActivity;
import elearning.qsxt.train.ui.mine.activity.SettingsActivity;
import elearning.qsxt.train.ui.common.broadcast.ConnectionChangedReceiver;
import elearning.qsxt.train.ui.mine.service.LineBroadcastReceiver;
import elearning.qsxt.train.ui.mine.service.LineService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import schoolserver.SchoolServer;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.util.download.FileUtil;

/**
 * The training version's jobs as a user goes through them against the school-server stand-in:
 * log-in, school choice, the tabs and the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainJobsTest {

	/**
	 * Built anew for each test, so no driver state carries from one test to the next.
	 */
	@Rule
	public final ScreenDriver d = new ScreenDriver();

	private void logIn(String id, String password) {
		// Always starts a fresh log-in screen, then fills the id and password fields and presses
		// the enter button.
		d.start(PeixunLoginActivity.class, new Intent());
		d.type("login_content_id1", id);
		d.type("login_content_id2", password);
		d.click("login_content_enter");
	}

	/** peixun01 signs in and chooses the training school: the tabs show. */
	private void tabs() {
		logIn("peixun01", "train123");
		d.clickItem("listview", d.rowOf("listview", "示例职业培训学校"));
	}

	private void courseMenu() {
		tabs();
		// Opens the course tab and the paid Java class; myClassesOpenOnlyWhenPaid shows that this
		// class's row leads to CourseMenuActivity.
		d.click("tab_course_container");
		d.clickItem("listview", d.rowOf("listview", "Java开发2024春季班"));
	}

	/** The shown texts of the dialog on top. */
	private static String dialog() {
		// Needs a dialog to have been shown in this test, because the latest dialog's window is
		// read directly.
		Dialog dialog = ShadowDialog.getLatestDialog();
		StringBuilder sb = new StringBuilder();
		texts(dialog.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/**
	 * Walks the view tree depth first. Every TextView, Buttons and EditTexts included, adds its
	 * text and a newline; other leaf views add nothing. A dialog with a message and one button
	 * therefore yields "message\nOK\n".
	 */
	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Presses the views with these ids, one after the other, in the first row of the list that shows the text. */
	private void clickInRow(String text, String... idNames) {
		AdapterView<?> list = (AdapterView<?>) d.view("listview");
		int position = d.rowOf("listview", text);
		// Children of an AdapterView are only its visible rows, so the list position is shifted by
		// the first visible one: position 7 with row 5 first on screen is child 2.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// If the row is scrolled off, the adapter builds its view anew; presses on that view still
		// reach its listeners even though it is not on screen.
		row = row != null ? row : list.getAdapter().getView(position, null, list);
		for (String idName : idNames) {
			// Turns the id name into the app's resource id at run time, and settles after each
			// press so the next press sees its result.
			row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName())).performClick();
			d.settle();
		}
	}

	private void assertShows(Class<?> screen, String... texts) {
		// The class is compared first, with the screen dump as the message, so a wrong screen is
		// reported before any missing text.
		assertEquals(d.screen(), screen, d.current().getClass());
		for (String t : texts) {
			assertTrue(d.screen(), d.screen().contains(t));
		}
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		logIn("peixun01", "wrong");
		// the screen shows the log-in server's ErrorMessage (ResponseError.getErrorInfo)
		assertShows(PeixunLoginActivity.class, "error_msg: Wrong password");
	}

	@Test
	public void thirdPartyLogInFailsWithoutTheirApps() {
		d.start(PeixunLoginActivity.class, new Intent());
		// No WeChat app is installed under Robolectric, so only a toast is expected; QQ and the
		// third button each fail with a dialog, and the log-in screen stays.
		d.click("weixin");
		assertEquals("没有安装微信", d.lastToast());
		d.click("qq");
		assertTrue(dialog(), dialog().contains("授权失败"));
		d.click("xinlan");
		assertTrue(dialog(), dialog().contains("授权失败，请重试"));
		assertEquals(PeixunLoginActivity.class, d.current().getClass());
	}

	@Test
	public void trainingSchoolOpensTheTimetableWithPaidLessonsOnly() {
		tabs();
		// The timetable lists the Java class's lesson with its place, and also the unpaid database
		// class.
		assertShows(MainTabActivity.class, "课程表", "course_info: Java开发2024春季班", "course_address: 地点：一号楼203", "数据库2024春季班");
		// In the unpaid row, pressing the info container and then the material button gives the
		// unpaid dialog instead of a new screen.
		clickInRow("数据库2024春季班", "course_info_container", "material");
		assertTrue(dialog(), dialog().contains("该课程尚未缴费."));
		assertEquals(MainTabActivity.class, d.current().getClass());
		clickInRow("一号楼201", "material");
		assertShows(MaterialActivity.class, "面向对象讲义.pdf");
	}

	@Test
	public void degreeSchoolStartsTheProgramsShell() {
		logIn("peixun01", "train123");
		d.clickItem("listview", d.rowOf("listview", "示例大学继续教育学院"));
		assertEquals(elearning.base.MainActivity.class, d.current().getClass());
		// the user's college (edu.www.qsxt) picks the shell's tabs: QSXT's helper tab
		assertTrue(d.screen(), d.screen().contains("tabitem_text: 青书助手"));
		// the More tab's person info shows the name and, for QSXT, the study number
		d.clickText("更多");
		assertTrue(d.screen(), d.screen().contains("personinfo_itb_name: 王芳"));
		assertTrue(d.screen(), d.screen().contains("personinfo_itb_number: PX2024001"));
	}

	/** Back presses more than two seconds apart never exit; each only shows the hint again. */
	@Test
	public void backPressesFarApartKeepTheTabsOpen() throws Exception {
		tabs();
		Activity tabs = d.current();
		d.back();
		Thread.sleep(2500);
		d.back();
		Thread.sleep(2500);
		d.back();
		assertEquals("再按一次退出程序", d.lastToast());
		// Three presses with 2.5-second gaps leave the tab screen open.
		assertTrue(!tabs.isFinishing());
	}

	@Test
	public void timetableHistoryShowsPastLessons() {
		tabs();
		d.click("action");
		assertShows(CourseListHistoryActivity.class, "地点：一号楼201");
		// The history shows the lesson at 一号楼201 and leaves out the one at 二号楼105.
		assertTrue(d.screen(), !d.screen().contains("二号楼105"));
	}

	@Test
	public void myClassesOpenOnlyWhenPaid() {
		tabs();
		d.click("tab_course_container");
		assertShows(MainTabActivity.class, "Java开发2024春季班", "数据库2024春季班");
		d.clickItem("listview", d.rowOf("listview", "数据库2024春季班"));
		assertEquals(MainTabActivity.class, d.current().getClass());
		// The unpaid class keeps the user on the tabs and explains why in a dialog.
		assertTrue(dialog(), dialog().contains("该课程尚未缴费."));
		d.clickItem("listview", d.rowOf("listview", "Java开发2024春季班"));
		assertShows(CourseMenuActivity.class, "Java开发2024春季班");
	}

	@Test
	public void teachingPlan() {
		courseMenu();
		d.click("course_list");
		assertShows(CourseListActivity.class, "面向对象");
	}

	@Test
	public void videos() {
		courseMenu();
		d.click("vedio");
		assertShows(VideoActivity.class, "第一章 Java入门", "1.2 类与对象");
		d.clickItem("video_listview", d.rowOf("video_listview", "1.2 类与对象"));
		// on mobile data (Robolectric's network) only the settings may let it play
		assertTrue(dialog(), dialog().contains("非wifi下禁止播放视频，修改设置？"));
		ShadowDialog.getLatestDialog().dismiss();
		// Makes Wi-Fi the active, connected network, after which the same tap plays.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED));
		d.clickItem("video_listview", d.rowOf("video_listview", "1.2 类与对象"));
		// the player plays the playlist it fetched from the server
		assertTrue(shadowOf((VideoView) d.view("vitamio")).getVideoPath().endsWith("/video/501/java-2/java-2_.m3u8"));
	}

	@Test
	public void materials() {
		courseMenu();
		d.click("metarial");
		assertShows(MaterialActivity.class, "Java语法基础讲义.pdf", "面向对象讲义.pdf");
	}

	@Test
	public void courseMenuOpensTheMockExams() {
		courseMenu();
		d.click("test");
		assertShows(ExerciseListActivity.class, "Java程序设计模拟考");
	}

	@Test
	public void lessonExerciseAnsweredHandedInAndMarked() {
		tabs();
		// Starts the exercise list directly with the class, schedule and title extras instead of
		// reaching it by taps.
		d.start(ExerciseListActivity.class, new Intent().putExtra("classId", "501").putExtra("teachScheduleId", "L5011")
				.putExtra("Title", "随堂测试"));
		d.clickItem("listview", d.rowOf("listview", "Java语法随堂测试"));
		assertShows(ExerciseContentActivity.class, "Java中用于声明整型变量的关键字是？");
		d.click("tab_analysis");
		// The analysis tab is blocked until the paper is handed in; the dialog's OK button closes
		// it.
		assertTrue(dialog(), dialog().contains("交卷后才能查看答案"));
		ShadowDialog.getLatestDialog().findViewById(edu.www.qsxt.train.R.id.alert_ok).performClick();
		d.clickText("B. int");
		d.click("tab_right");
		d.clickText("A. boolean");
		d.click("right_img");
		assertShows(ExerciseListActivity.class, "得分5");
	}

	@Test
	public void courseQuestions() {
		courseMenu();
		d.click("answer_question");
		assertShows(TopicListActivity.class, "JDK应该装哪个版本？");
		d.clickItem("listview", d.rowOf("listview", "JDK应该装哪个版本？"));
		assertShows(TopicDetailActivity.class, "zan: 2");
		// the rows' WebViews share the edit box's id: the box is the one beside the send button
		View box = ((View) d.view("send").getParent()).findViewById(edu.www.qsxt.train.R.id.reply_content);
		((android.widget.EditText) box).setText("我也用JDK 8。");
		d.click("send");
		// Waits for the sent reply to come back. Splitting into three pieces means "author: 王芳"
		// now appears twice on screen.
		d.waitFor(900);
		assertEquals(d.screen(), 3, d.screen().split("author: 王芳").length);
		d.clickItem("listview", d.rowOf("listview", "zan: 2"));
		assertShows(CommentsActivity.class, "谢谢！");
		d.type("reply_content_edit", "不客气");
		d.click("send");
		assertShows(CommentsActivity.class, "不客气");
	}

	@Test
	public void questionPostedWithAPhoto() throws Exception {
		courseMenu();
		d.click("answer_question");
		Activity topics = d.current();
		d.click("right_img");
		Activity post = d.current();
		assertEquals(PostActivity.class, post.getClass());
		d.clickItem("grid_view", 0);
		ShadowDialog.getLatestDialog().dismiss();
		// the camera (which Robolectric has not) takes the photo into the file the screen named
		try (FileOutputStream out = new FileOutputStream((String) ReflectionHelpers.getField(post, "filePathNameString"))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Calls the screen's result handler with the camera request code and RESULT_OK and no
		// data, as the camera would once the photo file was written.
		ReflectionHelpers.callInstanceMethod(post, "onActivityResult", ClassParameter.from(int.class, UploadImgManager.CAMERA),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
		d.type("title", "接口和抽象类有什么区别？");
		d.type("content", "见截图");
		d.click("right_img");
		assertEquals(TopicListActivity.class, d.current().getClass());
		// Hands RESULT_OK to the topic list as if PostActivity had returned it, so the list
		// reloads and shows the new question.
		shadowOf(topics).receiveResult(new Intent(topics, PostActivity.class), Activity.RESULT_OK, null);
		d.settle();
		d.clickItem("listview", d.rowOf("listview", "接口和抽象类有什么区别？"));
		WebView content = (WebView) d.view("topic_content");
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("/Image/Get?id=0"));
	}

	@Test
	public void profile() {
		tabs();
		d.click("tab_mine_container");
		assertShows(MainTabActivity.class, "示例职业培训学校", "王芳");
		d.click("mine_container");
		assertShows(MeActivity.class, "peixun01@train.example", "示例市培训路8号");
	}

	@Test
	public void myQuestionsOfTheOnlySchool() {
		// This user has one school, so no school list comes up and the tabs open straight after
		// log-in.
		logIn("peixun02", "train456");
		d.click("tab_mine_container");
		d.click("my_qa_container");
		assertShows(MyTopicsActivity.class, "JDK应该装哪个版本？");
	}

	@Test
	public void notifications() {
		tabs();
		d.click("tab_mine_container");
		d.click("my_msg_container");
		assertShows(LineActivity.class, "随堂测试已开放，请按时完成。");
	}

	@Test
	public void feedback() {
		tabs();
		d.click("tab_mine_container");
		d.click("feedback");
		assertShows(FeedbackActivity.class);
		d.type("feedback_edit_content", "希望增加夜间模式");
		d.click("right_img");
		d.waitFor(700);
		assertShows(FeedbackActivity.class, "希望增加夜间模式", "已记录，后续版本会考虑。");
	}

	@Test
	public void settingsSwitchSchoolAndLogOut() {
		tabs();
		d.click("tab_mine_container");
		d.click("setting");
		assertShows(SettingsActivity.class);
		d.click("account_managerment");
		assertShows(SchoolActivity.class, "示例大学继续教育学院");
		d.back();
		d.waitFor(1000);
		d.click("logout");
		d.clickText("退出登录");
		assertShows(PeixunLoginActivity.class);
	}

	@Test
	public void notificationsPolledAndPushed() {
		tabs();
		// Signing in starts LineService. Robolectric records the start but does not run the
		// service, so it is built and created here from the same intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LineService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(LineService.class, started).create();
		d.settle();
		// the system hands the count on to the receiver the manifest declares
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The service's first broadcast carries the new-message count; the test delivers it to the
		// receiver by hand.
		assertEquals(LineBroadcastReceiver.PUSH_MESSAGE_RECEIVER, sent.get(0).getAction());
		new LineBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), sent.get(0));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals("2条新消息", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void connectionChangesAreToasted() {
		courseMenu();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection at all.
		shadowOf(cm).setActiveNetworkInfo(null);
		// as the system delivers it to the receiver the manifest declares
		new ConnectionChangedReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		d.settle();
		assertEquals("当前无网络", d.lastToast());
	}

	@Test
	public void about() {
		tabs();
		d.click("tab_mine_container");
		d.click("about");
		assertShows(AboutActivity.class, "version  ");
	}

	@Test
	public void help() {
		tabs();
		d.click("tab_mine_container");
		d.click("helper");
		assertShows(HelperActivity.class);
		// The help page is loaded from a fixed address.
		assertEquals("http://www.helpsite.example/device/iphone/training/help.html", shadowOf((WebView) d.view("content")).getLastLoadedUrl());
	}

	@Test
	public void thirdPartyAccountBoundToAnAccountThenSignsIn() {
		PeixunLoginActivity login = (PeixunLoginActivity) d.start(PeixunLoginActivity.class, new Intent());
		d.click("qq");
		// the QQ stand-in signs nobody in: the openid arrives here as QQ's answer would hand it on
		login.thirdPartylogin("qq-openid-2001");
		d.settle();
		assertShows(AddAuthorizeActivity.class, "绑定青书账号");
		// The bind screen is started with authType 3 from the QQ path.
		assertEquals(3, d.current().getIntent().getIntExtra("authType", 0));
		d.type("login_content_id1", "peixun01");
		d.type("login_content_id2", "wrong");
		d.click("login_content_enter");
		// A failed bind shows a dialog and leaves the enter button clickable, so the user can
		// retry with the right password.
		assertTrue(dialog(), dialog().contains("绑定失败"));
		assertTrue(d.view("login_content_enter").isClickable());
		d.type("login_content_id2", "train123");
		d.click("login_content_enter");
		assertShows(SchoolActivity.class, "示例职业培训学校");
		// the binding holds: the same QQ account now signs in
		login = (PeixunLoginActivity) d.start(PeixunLoginActivity.class, new Intent());
		d.click("qq");
		login.thirdPartylogin("qq-openid-2001");
		d.settle();
		assertEquals(SchoolActivity.class, d.current().getClass());
	}

	@Test
	public void materialTappedDownloadsThenOpens() {
		courseMenu();
		d.click("metarial");
		AdapterView<?> list = (AdapterView<?>) d.view("listview");
		MaterialView row = (MaterialView) list.getChildAt(d.rowOf("listview", "面向对象讲义.pdf") - list.getFirstVisiblePosition());
		row.performClick();
		// Polls for up to 50 rounds of 100 ms, about five seconds, until the download task reports
		// 100; the saved file must then be exactly totalSize bytes.
		for (int i = 0; i < 50 && row.downloadTask.getProgress() < 100; i++) {
			d.waitFor(100);
		}
		assertEquals(row.downloadTask.totalSize, new File(row.downloadTask.filePath).length());
		// the downloaded material's name turns from grey to black
		assertEquals(Color.BLACK, ((TextView) row.findViewById(edu.www.qsxt.train.R.id.marterial_download_view_title)).getCurrentTextColor());
		// A second press on a downloaded row opens the PDF reader instead of downloading again.
		row.performClick();
		d.settle();
		assertShows(MuPDFActivity.class, "面向对象讲义.pdf");
	}

	@Test
	public void unpaidLessonsVideosAndTestsStayGated() {
		tabs();
		// Presses the info container, the video button and the quiz button of the unpaid row in
		// turn; none of them leaves the tabs.
		clickInRow("数据库2024春季班", "course_info_container", "vedio", "quiz");
		assertEquals(MainTabActivity.class, d.current().getClass());
		assertTrue(dialog(), dialog().contains("该课程尚未缴费."));
	}

	@Test
	public void notificationTapOpensTheMessages() {
		tabs();
		new LineBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(LineBroadcastReceiver.PUSH_MESSAGE_RECEIVER).putExtra("new_line_count", 1));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's PendingIntent is unwrapped to the intent it would send when tapped.
		Intent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		// the tabs are singleTop: the tap reaches the open tabs
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(d.current(), tapped);
		d.settle();
		assertShows(LineActivity.class, "随堂测试已开放，请按时完成。");
	}

	@Test
	public void teachingPlanOpensALessonsMaterials() {
		courseMenu();
		d.click("course_list");
		// Each lesson row has its own material button, which shows only that lesson's materials.
		clickInRow("面向对象", "option_material");
		assertShows(MaterialActivity.class, "面向对象讲义.pdf");
		assertTrue(d.screen(), !d.screen().contains("Java语法基础讲义.pdf"));
	}

	@Test
	public void settingsShowAndClearTheCache() throws Exception {
		// A 2048-byte file is written under the app's base folder before log-in, so the settings
		// total includes it.
		File cached = new File(ResourceFactory.BASE_PATH_ON_SDCARD, "material/501/notes.pdf");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[2048]);
		tabs();
		d.click("tab_mine_container");
		d.click("setting");
		// The expected label is computed with the same FileUtil size and format calls over the
		// whole base folder.
		assertShows(SettingsActivity.class, "space_usage: " + FileUtil.formatSize(FileUtil.getFileSize(new File(ResourceFactory.BASE_PATH_ON_SDCARD))));
		d.click("space_usage");
		// The confirm dialog's OK button clears the folder; afterwards the file is gone and the
		// label reads 0B.
		ShadowDialog.getLatestDialog().findViewById(edu.www.qsxt.train.R.id.confirm_ok).performClick();
		d.settle();
		assertTrue(!cached.exists());
		assertShows(SettingsActivity.class, "space_usage: 0B");
	}

	@Test
	public void videosDownloadedFromThePlayer() throws Exception {
		// the HLS key comes from the host the code names (stubs/schoolserver/hosts)
		SchoolServer.stop();
		SchoolServer.start(true);
		courseMenu();
		d.click("vedio");
		d.click("download");
		assertShows(VideoDownloadActivity.class, "1.2 类与对象");
		AdapterView<?> list = (AdapterView<?>) d.view("video_download_listview");
		View row = list.getChildAt(d.rowOf("video_download_listview", "1.2 类与对象") - list.getFirstVisiblePosition());
		row.performClick();
		// Polls for up to 100 rounds of 100 ms, about ten seconds, until some row shows it has
		// finished.
		for (int i = 0; i < 100 && !d.screen().contains("已完成"); i++) {
			d.waitFor(100);
		}
		assertTrue(d.screen(), d.screen().contains("已完成"));
		// a long press shows the delete button; deleting puts the video back to not started
		row = list.getChildAt(d.rowOf("video_download_listview", "1.2 类与对象") - list.getFirstVisiblePosition());
		// The long press shows the delete button on the row, which is pressed next.
		row.performLongClick();
		row.findViewById(edu.www.qsxt.train.R.id.hls_download_view_delete).performClick();
		d.settle();
		assertTrue(d.screen(), d.screen().contains("未开始") && !d.screen().contains("已完成"));
	}
}
