package elearning.base.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

	@Rule
	public final ScreenDriver d = new ScreenDriver();

	private void shows(String text) {
		assertTrue(d.screen(), d.screen().contains(text));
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
	public void qsxtNotificationOpensTheLineScreen() {
		d.start(PeixunLoginActivity.class, new Intent());
		d.type("login_content_id1", "peixun01");
		d.type("login_content_id2", "train123");
		d.click("login_content_enter");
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
		assertEquals("elearning.qsxt.train.ui.mine.activity.LineActivity", d.current().getClass().getName());
	}
}
