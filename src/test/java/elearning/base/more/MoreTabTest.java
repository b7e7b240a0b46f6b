/*
 * Each test logs the user into the shell through the ScreenDriver rule, then walks the More tab by
 * visible text and view id names and checks what shows. shows() asserts on the driver's screen
 * text. Two tests send the shell the intent a pushed-message notification tap would send; they
 * check that the message opens once, and that under the QSXT log-in the More tab ends on the line
 * screen.
 */
package elearning.base.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import elearning.ScreenDriver;
import elearning.base.MainActivity;
import elearning.qsxt.train.ui.login.activity.PeixunLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The More tab of the elearning.base shell, from the shell's start (XNJD) or the training
 * version's degree school (QSXT), against the school-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	/**
	 * As a rule field it is built anew for each test, so no driver state carries from one test to
	 * the next.
	 */
	@Rule
	public final ScreenDriver d = new ScreenDriver();

	private void shows(String text) {
		// The whole screen text is the failure message, so a failing run shows what was actually
		// displayed.
		assertTrue(d.screen(), d.screen().contains(text));
	}

	@Test
	public void forumBoardTopicsAndAReply() {
		d.shellLogIn("xnjd01", "123456");
		d.clickText("更多");
		d.clickText("论坛");
		d.clickText("学习交流");
		d.clickText("课程答疑");
		shows("答疑时间安排");
		d.clickText("数据结构第三章的习题怎么做");
		shows("用三个指针依次反转即可。");
		d.click("right_img");
		d.type("bbs_add_content", "同意楼上");
		d.click("right_img");
		shows("同意楼上");
	}

	@Test
	public void newsOfTheSchoolsTypeOpenInDetail() {
		d.shellLogIn("xnjd01", "123456");
		d.clickText("更多");
		d.clickText("新闻");
		d.clickText("2025年春季学期开课通知");
		shows("news_detail_title: 2025年春季学期开课通知");
	}

	@Test
	public void afterSalesHelpDocumentAndPushedMaterials() throws Exception {
		d.shellLogIn("xnjd01", "123456");
		d.clickText("更多");
		d.clickText("售后服务");
		shows("about_version: 1.0");
		// Goes back to the More list before the next entry is opened.
		d.back();
		d.clickText("帮助文档");
		// Robolectric's WebView fetches nothing: the page it was handed is fetched here
		try (InputStream in = new URL(shadowOf((WebView) d.view("content")).getLastLoadedUrl()).openStream()) {
			String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertTrue(page, page.contains("移动学习客户端使用帮助"));
		}
		d.back();
		d.clickText("推送资料");
		shows("毕业论文写作规范");
		shows("学习指南");
	}

	@Test
	public void helpDeskTicketIsSent() {
		d.shellLogIn("xnjd01", "123456");
		d.clickText("更多");
		d.clickText("帮助与反馈");
		shows("如何预约考试");
		d.click("feedback");
		d.type("feedback_edit_content", "作业提交后看不到成绩，请帮忙查看");
		d.type("phone", "13800138000");
		d.type("email", "xnjd01@example.com");
		d.click("submit");
		// The confirmation shows in a dialog, so the dialog's text is checked rather than the
		// screen's.
		assertTrue(d.dialog(), d.dialog().contains("留言成功，我们会尽快回复您"));
	}

	@Test
	public void settingsOpensTheFontPage() {
		d.shellLogIn("xnjd01", "123456");
		d.clickText("更多");
		d.clickText("设置");
		shows("清除缓存");
		d.clickText("字体");
		shows("作业字体大小");
	}

	@Test
	public void aPushedMessageOpensOnceThoughTheShellComesBack() {
		d.shellLogIn("xnjd01", "123456");
		// a tap on the notification opens a new shell on the message tab
		Intent push = new Intent("elearning.PUSH_MESSAGE_DETAIL_RECEIVER");
		// Names the shell's activity class directly, the way a tapped notification's intent would
		// reach it.
		push.setClassName(d.current(), MainActivity.class.getName());
		push.putExtra("id", 4);
		push.putExtra("title", "入学报到提醒");
		d.current().startActivity(push);
		d.settle();
		shows("news_detail_title: 入学报到提醒");
		// After leaving the message the test goes to the More tab, opens help and backs out.
		// Seeing the help document entry shows that the More list is on screen and the message did
		// not open a second time.
		d.click("back_container");
		d.clickText("更多");
		d.clickText("帮助与反馈");
		d.back();
		shows("帮助文档");
	}

	@Test
	public void qsxtNotificationOpensTheLineScreen() {
		d.start(PeixunLoginActivity.class, new Intent());
		d.type("login_content_id1", "peixun01");
		d.type("login_content_id2", "train123");
		d.click("login_content_enter");
		// Choosing the degree school starts the shell with this user.
		d.clickItem("listview", d.rowOf("listview", "示例大学继续教育学院"));
		// a tap on a pushed message's notification (LineMessageReceiver's intent) opens a new shell,
		// whose More tab takes the message
		Intent push = new Intent("elearning.PUSH_MESSAGE_DETAIL_RECEIVER");
		push.setClassName(d.current(), MainActivity.class.getName());
		push.putExtra("id", 7);
		push.putExtra("title", "直播提醒");
		d.current().startActivity(push);
		d.settle();
		d.clickText("更多");
		d.waitFor(1000);
		// The class is checked by name rather than by an imported type.
		assertEquals("elearning.qsxt.train.ui.mine.activity.LineActivity", d.current().getClass().getName());
	}
}
