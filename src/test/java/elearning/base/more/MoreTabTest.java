package elearning.base.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import base.common.framwork.activity.base.BaseActivity;

import com.feifanuniv.elearningmain.R;

import elearning.QingShuHelperActivity;
import elearning.ScreenDriver;
import elearning.base.MainActivity;
import elearning.base.ShellHost;
import elearning.base.feedback.activity.ChatActivity;
import elearning.base.feedback.activity.HelpFeedback;
import elearning.base.feedback.activity.LeaveMessageActivity;
import elearning.base.feedback.activity.WebUrlOrDataActivity;
import elearning.common.App;
import elearning.common.entity.LineMsgGetterManager;
import elearning.common.framework.ui.CustomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import schoolserver.SchoolServer;

/**
 * The More, notification, task and mobile-school tabs of the elearning.base shell, their pages
 * opened by id through the tab's host as the menu does, against the school-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellHost.HostedActivity.class)
public class MoreTabTest {

	private ShellHost shell;
	private ScreenDriver d;

	@After
	public void stop() {
		BaseActivity.setLogicBuilder(null);
		shell.driver.close();
		App.loginOut(shell.main);
		SchoolServer.stop();
	}

	/** Signs a school's student in and shows a tab of the shell. */
	private CustomActivity tab(String collegeUrl, App.SchoolType school, String loginId, int flag) throws Exception {
		SchoolServer.start();
		shell = new ShellHost(collegeUrl, school, loginId, "123456");
		d = shell.driver;
		shell.main.openActivity(flag, null);
		d.settle();
		return shell.tab(flag);
	}

	private CustomActivity more(String collegeUrl, App.SchoolType school, String loginId) throws Exception {
		return tab(collegeUrl, school, loginId, MainActivity.FLAG_MORE);
	}

	private void open(CustomActivity host, int pageId) {
		host.openNewPage(pageId);
		d.settle();
	}

	/** Presses the row or button that shows this text on the screen, as a finger does. */
	private void press(String text) {
		View v = find(d.current().getWindow().getDecorView(), text);
		assertTrue("no " + text + " in\n" + d.screen(), v != null);
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		if (v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else {
			v.performClick();
		}
		d.settle();
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View find(Class<?> type, View v) {
		if (type.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(type, ((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void shows(String text) {
		assertTrue(d.screen(), d.screen().contains(text));
	}

	@Test
	public void forumBoardsTopicsNewTopicReplyAndVote() throws Exception {
		CustomActivity host = more("edu.www.dzkd", App.SchoolType.DZKD, "dzkd01");
		open(host, 301);
		press("学习交流");
		press("考试经验");
		host.onRightElementPressed();
		d.settle();
		d.type("bbs_add_title", "复习方法");
		d.type("bbs_add_content", "先做历年真题");
		host.onRightElementPressed();
		d.settle();
		shows("复习方法");
		press("复习方法");
		host.onRightElementPressed();
		d.settle();
		d.type("bbs_add_content", "同意");
		host.onRightElementPressed();
		d.settle();
		shows("同意");
		d.click("IV_up");
		assertEquals("1", ((TextView) d.view("TV_up_count")).getText().toString());
	}

	@Test
	public void newsListDetailAttachmentsAndSearch() throws Exception {
		CustomActivity host = more("edu.www.jskf", App.SchoolType.JSKF, "jskf01");
		open(host, 401);
		press("2025年春季学期开课通知");
		host.onRightElementPressed();
		d.settle();
		shows("课程安排表.pdf");
		open(host, 403);
		d.type("news_search_keyworkds", "考试");
		d.click("news_search_search");
		shows("期末考试安排");
	}

	@Test
	public void helperMaterialsSimulationAndFeedbackPages() throws Exception {
		CustomActivity host = more("edu.www.nec.remote", App.SchoolType.XNJD, "xnjd01");
		open(host, 504);
		shows("高等数学复习提纲.pdf");
		open(host, 503);
		shows("大学英语 模拟考试一");
		open(host, 506);
		d.type("feedback_edit_content", "想要英语统考的历年真题");
		host.onRightElementPressed();
		d.settle();
		assertEquals("发送成功！", d.lastToast());
	}

	@Test
	public void settingsOpensTheFontPage() throws Exception {
		CustomActivity host = more("edu.www.nec.remote", App.SchoolType.XNJD, "xnjd01");
		open(host, 804);
		shows("清除缓存");
		press("字体");
		shows("作业字体大小");
	}

	@Test
	public void afterSalesAboutSchoolWebAndHelpDocument() throws Exception {
		CustomActivity host = more("edu.www.whdx", App.SchoolType.WHDX, "whdx01");
		open(host, 806);
		shows("售后服务");
		open(host, 807);
		press("学校网站");
		assertEquals(810, host.currentPageId);
		open(host, 808);
		shows("帮助文档");
	}

	@Test
	public void pushedMaterialsAndAnOrderPlacedShowsInMyOrders() throws Exception {
		CustomActivity host = more("edu.www.nec.remote", App.SchoolType.XNJD, "xnjd01");
		open(host, 5071);
		shows("学习指南");
		open(host, 8001);
		d.click("select_alipay");
		d.click("payment_button");
		open(host, 8004);
		shows("学费（春季学期）");
		shows("交易未完成");
	}

	@Test
	public void pushedMessageOpensItsDetailInTheNotificationTab() throws Exception {
		tab("edu.www.nec.remote", App.SchoolType.XNJD, "xnjd01", MainActivity.FLAG_NOTIFICATION);
		shows("欢迎使用移动学习");
		Intent push = new Intent("elearning.PUSH_MESSAGE_DETAIL_RECEIVER");
		push.putExtra("id", 7);
		push.putExtra("title", "缴费提醒");
		push.putExtra("content", "<p>请于月底前缴纳学费。</p>");
		ReflectionHelpers.callInstanceMethod(shell.main, "onNewIntent", ClassParameter.from(Intent.class, push));
		d.settle();
		shows("缴费提醒");
	}

	@Test
	public void taskAndMobileSchoolTabsShowNoPage() throws Exception {
		CustomActivity host = tab("edu.www.nec.remote", App.SchoolType.XNJD, "xnjd01", MainActivity.FLAG_TASK);
		assertEquals(null, host.pageHashMap.get(601));
		shell.main.openActivity(MainActivity.FLAG_MOBILE_SCHOOL, null);
		d.settle();
		assertTrue(shell.tab(MainActivity.FLAG_MOBILE_SCHOOL).pageHashMap.isEmpty());
	}

	@Test
	public void helpAndFeedbackFromTheMoreTab() throws Exception {
		CustomActivity host = more("edu.www.nec.remote", App.SchoolType.XNJD, "xnjd01");
		open(host, 811);
		assertEquals(HelpFeedback.class, d.current().getClass());
		shows("如何预约考试");
		d.click("all_question");
		press("学习与考试");
		press("成绩什么时候公布");
		assertEquals(WebUrlOrDataActivity.class, d.current().getClass());
		d.back();
		d.back();
		d.back();
		d.click("chat");
		assertEquals(ChatActivity.class, d.current().getClass());
		((EditText) find(EditText.class, d.view("ek_bar"))).setText("课件打不开");
		press("发送");
		shows("课件打不开");
		d.back();
		d.click("feedback");
		assertEquals(LeaveMessageActivity.class, d.current().getClass());
		d.type("feedback_edit_content", "作业提交后看不到成绩，请帮忙查看");
		d.type("phone", "13800138000");
		d.type("email", "xnjd01@example.com");
		d.click("submit");
		assertEquals(d.current().getString(R.string.leave_msg_success_tips),
				((TextView) find(TextView.class, ShadowDialog.getLatestDialog().getWindow().getDecorView())).getText().toString());
	}

	@Test
	public void qsxtNotificationOpensTheLineScreen() throws Exception {
		more("edu.www.qsxt", App.SchoolType.QSXT, "qsxt01");
		Intent push = new Intent("elearning.PUSH_MESSAGE_DETAIL_RECEIVER");
		push.putExtra("id", 7);
		push.putExtra("title", "直播提醒");
		ReflectionHelpers.callInstanceMethod(shell.main, "onNewIntent", ClassParameter.from(Intent.class, push));
		d.settle();
		assertEquals("elearning.qsxt.train.ui.mine.activity.LineActivity", d.current().getClass().getName());
	}

	/** Nothing in the program opens the helper: it is hosted in the shell's tab container, as its pages expect. */
	@Test
	public void helperHostedInTheShellShowsItsMenuAndOpensMaterials() throws Exception {
		more("edu.www.dzkd", App.SchoolType.DZKD, "dzkd01");
		shell.main.openActivity(MainActivity.FLAG_QINGSHU_HELPER, new Intent(shell.main, QingShuHelperActivity.class));
		d.settle();
		CustomActivity helper = shell.tab(MainActivity.FLAG_QINGSHU_HELPER);
		assertEquals(501, helper.currentPageId);
		shows("意见反馈");
		shell.pressButton("计算机统考资料");
		assertEquals(504, helper.currentPageId);
		shows("高等数学复习提纲.pdf");
	}

	/** A row of the notification list opens its detail, which tells the line server it was read. */
	@Test
	public void pushedMessageOpensFromTheListAndIsMarkedRead() throws Exception {
		CustomActivity host = tab("edu.www.nec.remote", App.SchoolType.XNJD, "xnjd01", MainActivity.FLAG_NOTIFICATION);
		press("欢迎使用移动学习");
		assertEquals(1002, host.currentPageId);
		assertEquals("欢迎使用移动学习", ((TextView) d.view("news_detail_title")).getText().toString());
		Thread.sleep(1000);
		Bundle all = new Bundle();
		all.putString("TypeId", "0");
		all.putString("PageIndex", "0");
		assertTrue(LineMsgGetterManager.getInstance(host).getDataFromServer(all).get(0).hasRead);
	}
}
