package elearning.base.course.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import elearning.ScreenDriver;
import elearning.base.MainActivity;
import elearning.base.ShellHost;
import elearning.base.course.courseware.page.CoursePage;
import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.view.item.BaseHomeworkView;
import elearning.base.course.homework.base.view.page.BaseHomeworkListPage;
import elearning.common.App;
import elearning.common.config.features.model.ImgTextBtnInfo;
import elearning.common.data.EventManager;
import elearning.common.view.page.SimulationPage;
import schoolserver.SchoolServer;
import utils.main.localserver.msf.config.Course;

/**
 * Each school's homework as a student meets it in the shell: page 121 of the course lists the
 * homework from the school's server, a tap on a row opens HomeworkActivity, a choice is made and
 * the paper handed in; what the server then says (score or state) shows in the list again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellHost.HostedActivity.class)
public class HomeworkJobsTest {

	private final ScreenDriver driver = new ScreenDriver();
	private ShellHost shell;

	@BeforeClass
	public static void startServer() throws Exception {
		SchoolServer.start(true);
	}

	@AfterClass
	public static void stopServer() {
		SchoolServer.stop();
	}

	@After
	public void close() {
		driver.close();
	}

	/** Signs the school's student in and opens page 121 of course C001 from the course menu item of this Type. */
	private void openList(String collegeUrl, App.SchoolType school, String user, String type) throws Exception {
		shell = new ShellHost(collegeUrl, school, user, "123456");
		HomeworkActivity.homework = null;
		Course course = new Course();
		course.id = "C001";
		App.setCurrentCourse(course);
		CoursePage.currentITB = new ImgTextBtnInfo();
		CoursePage.currentITB.Type = type;
		CoursePage.currentITB.Text = "作业";
		shell.tab(MainActivity.FLAG_MY_COURSE).openNewPage(121);
		driver.settle();
	}

	/** Taps the list's row, chooses the option with this label and hands the paper in. */
	private void answer(int row, String label) {
		ShadowToast.reset();
		find(shell.main.getWindow().getDecorView(), BaseHomeworkView.class, row).performClick();
		driver.settle();
		HomeworkActivity activity = (HomeworkActivity) driver.current();
		if (label.startsWith("=")) {
			((android.widget.EditText) shown(activity.getWindow().getDecorView(), android.widget.EditText.class, null)).setText(label.substring(1));
		} else {
			shown(activity.getWindow().getDecorView(), CompoundButton.class, label).performClick();
		}
		activity.submit();
		driver.settle();
		if (!"交卷成功".equals(driver.lastToast()) && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()) {
			driver.clickText("确认交卷");
		}
		assertEquals("交卷成功", driver.lastToast());
	}

	/** The list as it shows after its refresh button. */
	private String refreshed() {
		find(shell.main.getWindow().getDecorView(), BaseHomeworkListPage.class, 0).onRightElementPressed();
		driver.settle();
		return shell.screen();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> type, int index) {
		java.util.List<View> found = new java.util.ArrayList<View>();
		collect(v, type, found);
		assertTrue(type.getSimpleName() + " " + index, found.size() > index);
		return (T) found.get(index);
	}

	private static void collect(View v, Class<?> type, java.util.List<View> found) {
		if (type.isInstance(v)) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, found);
			}
		}
	}

	/** The shown view of this type (with this tag, an option's label, unless null). */
	private static View shown(View v, Class<?> type, String tag) {
		java.util.List<View> found = new java.util.ArrayList<View>();
		collect(v, type, found);
		for (View b : found) {
			if ((tag == null || tag.equals(b.getTag())) && b.isShown()) {
				return b;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + tag);
	}

	@Test
	public void schoolServersKeepTheScoreOfTheHandedInPaper() throws Exception {
		Object[][] variants = {
				{"edu.www.xbgy", App.SchoolType.XBGY, "xbgy01", "", "C", "5.0"},
				{"edu.www.dllg", App.SchoolType.DLLG, "dllg01", "", "B", "5分"},
				{"edu.www.scdx", App.SchoolType.SCDX, "scdx01", "", "A", "5.0分"},
				{"edu.www.xncj", App.SchoolType.XNCJ, "xncj01", "", "A", "50.0分"}};
		for (Object[] v : variants) {
			openList((String) v[0], (App.SchoolType) v[1], (String) v[2], (String) v[3]);
			answer(0, (String) v[4]);
			String list = refreshed();
			assertTrue(v[1] + ": " + list, list.contains((String) v[5]));
			driver.close();
		}
	}

	/** Reads the list's first row again after the refresh: the paper the server holds opens. */
	private String reopened() {
		refreshed();
		find(shell.main.getWindow().getDecorView(), BaseHomeworkView.class, 0).performClick();
		driver.settle();
		return driver.screen();
	}

	@Test
	public void ufsExercisesAndExamsComeBackMarkedOrHandedIn() throws Exception {
		Object[][] variants = {
				{"edu.www.zsdx", App.SchoolType.ZSDX, "zsdx01", "kczy", "B", "得分：5.0"},
				{"edu.www.zsdx", App.SchoolType.ZSDX, "zsdx01", "zjlx", "B", "得分：5.0"},
				{"edu.www.zsdx", App.SchoolType.ZSDX, "zsdx01", "wjdc", "A", "已提交"},
				{"edu.www.qsxt", App.SchoolType.QSXT, "qsxt01", "kczy", "A", "得分：5"},
				{"edu.www.qsxt", App.SchoolType.QSXT, "qsxt01", "qmks", "A", "得分：老师未批改"},
				{"edu.www.nec.remote", App.SchoolType.XNJD, "xnjd01", "", "A", "作业已完成，得分5.0"},
				{"edu.www.zgdz", App.SchoolType.ZGDZ, "zgdz01", "jdzy", "o1", "得分：5.0"}};
		for (Object[] v : variants) {
			openList((String) v[0], (App.SchoolType) v[1], (String) v[2], (String) v[3]);
			answer(0, (String) v[4]);
			String list = refreshed();
			assertTrue(v[1] + " " + v[3] + ": " + list, list.contains((String) v[5]));
			driver.close();
		}
	}

	/** Papers whose list shows no score: WHDX's essay answer waits for the teacher and comes back in the paper. */
	@Test
	public void papersWithoutAScoreInTheListAreHandedIn() throws Exception {
		openList("edu.www.whdx", App.SchoolType.WHDX, "whdx01", "");
		answer(0, "=导数是变化率");
		String paper = reopened();
		assertTrue(paper, paper.contains("导数是变化率"));
		driver.close();
		openList("edu.www.zgdz", App.SchoolType.ZGDZ, "zgdz01", "zhcs");
		answer(0, "o1");
		driver.close();
		openList("edu.www.xbgy", App.SchoolType.XBGY, "xbgy01", "xtj");
		answer(0, "B");
	}

	@Test
	public void zgnyListsItsExercisesButDoesNotOpenThem() throws Exception {
		openList("edu.www.zgny", App.SchoolType.ZGNY, "zgny01", "");
		assertTrue(shell.screen(), shell.screen().contains("植物学 第一次作业"));
		find(shell.main.getWindow().getDecorView(), BaseHomeworkView.class, 0).performClick();
		assertEquals("该功能暂未开放", driver.lastToast());
	}

	/**
	 * Answers not yet handed in stay with the paper: leaving asks first, and the paper opens again
	 * with them; handed in later, the single and the multiple choice (one form field a letter) count.
	 */
	@Test
	public void unsentAnswersAreKeptUntilTheyAreHandedIn() throws Exception {
		openList("edu.www.dzkd", App.SchoolType.DZKD, "dzkd01", "");
		find(shell.main.getWindow().getDecorView(), BaseHomeworkView.class, 0).performClick();
		driver.settle();
		View paper = driver.current().getWindow().getDecorView();
		shown(paper, CompoundButton.class, "C").performClick();
		// a swipe to the left turns to the next question
		((HomeworkActivity) driver.current()).currentViewFlipperAbstract.onFling(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0),
				MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 310, 0), -2000, 0);
		driver.settle();
		shown(paper, CompoundButton.class, "A").performClick();
		shown(paper, CompoundButton.class, "B").performClick();
		driver.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		driver.settle();
		driver.clickText("退出");
		find(shell.main.getWindow().getDecorView(), BaseHomeworkView.class, 0).performClick();
		driver.settle();
		HomeworkActivity activity = (HomeworkActivity) driver.current();
		assertTrue(((CompoundButton) shown(activity.getWindow().getDecorView(), CompoundButton.class, "C")).isChecked());
		activity.submit();
		driver.settle();
		assertEquals("交卷成功", driver.lastToast());
		String list = refreshed();
		assertTrue(list, list.contains("成绩：10.0"));
	}

	/** The helper's simulation exams (More tab, 503 English and 505 computing) and, from the drop-down, its wrong-question sets. */
	@Test
	public void simulationExamsAndWrongQuestionSetsOfTheHelper() throws Exception {
		shell = new ShellHost("edu.www.nec.remote", App.SchoolType.XNJD, "xnjd01", "123456");
		App.qyffId = EventManager.getInstance().getQyffId();// as the log-in controller does
		HomeworkActivity.homework = null;
		shell.main.openActivity(MainActivity.FLAG_MORE);
		for (int page : new int[] {503, 505}) {
			shell.tab(MainActivity.FLAG_MORE).openNewPage(page);
			driver.settle();
			answer(0, page == 503 ? "o2" : "o1");
			assertTrue(shell.screen(), refreshed().contains("得分：2.0"));
			ReflectionHelpers.callInstanceMethod(find(shell.main.getWindow().getDecorView(), SimulationPage.class, 0),
					"clickItem", ReflectionHelpers.ClassParameter.from(int.class, 1));
			driver.settle();
			answer(0, page == 503 ? "o2" : "o1");
			java.util.List<View> texts = new java.util.ArrayList<View>();
			collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.TextView.class, texts);
			StringBuilder dialog = new StringBuilder();
			for (View t : texts) {
				dialog.append(((android.widget.TextView) t).getText()).append('\n');
			}
			assertTrue(dialog.toString(), dialog.toString().contains("全部答对"));
			driver.clickText("退出");
			assertTrue(HomeworkActivity.homework == null);
		}
	}
}
