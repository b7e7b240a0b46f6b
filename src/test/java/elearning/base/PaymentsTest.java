package elearning.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;

import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import schoolserver.SchoolServer;

/**
 * Payment inside the shell for a ZGNY student (the school that pays by Alipay): a locked course
 * menu item leads to the pay info, an order is added and paid through the Alipay stand-in, the
 * order's status is asked of the server, and the orders list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellHost.HostedActivity.class)
public class PaymentsTest {

	private ShellHost shell;

	@Before
	public void startShell() throws Exception {
		SchoolServer.start();
		shell = new ShellHost("edu.www.zgny", App.SchoolType.ZGNY, "zgny01", "123456");
	}

	@After
	public void stopServer() {
		PayTask.setResultForTest(null);
		shell.driver.close();
		App.loginOut(shell.main);
		SchoolServer.stop();
	}

	@Test
	public void aLockedItemLeadsToPayingAndOnlyTheServerSaysAnOrderIsPaid() {
		CustomActivity host = shell.tab(MainActivity.FLAG_MY_COURSE);
		Resource first = App.getELearning().resources[0].resources[0];
		App.setCurrentCourse(first instanceof Course ? (Course) first : new Course(first));
		host.openNewPage(102);
		shell.settle();
		shell.pressButton("电子书");
		shell.driver.clickText("确 认");
		assertEquals(8001, host.currentPageId);
		String payInfo = shell.driver.screen();
		assertTrue(payInfo, payInfo.contains("课程学习卡") && payInfo.contains("300元 确认支付"));
		// Alipay's answer here: cancelled
		shell.driver.click("payment_button");
		assertEquals(8001, host.currentPageId);
		assertFalse(App.isActivated());
		// Alipay says paid (the test's own call); the server, asked for the order's status, does not
		PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
		shell.driver.click("select_alipay");
		shell.driver.click("payment_button");
		assertEquals(8003, host.currentPageId);
		assertFalse(App.isActivated());
		// both orders in the More tab's list, unpaid
		shell.main.openActivity(MainActivity.FLAG_MORE);
		shell.settle();
		shell.pressButton("我的订单");
		String orders = shell.driver.screen();
		assertTrue(orders, orders.split("order_status: 交易未完成").length == 3);
	}
}
