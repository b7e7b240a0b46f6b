package elearning.base.course.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.elnoren.util.ConstantModule;

import elearning.MApplication;
import elearning.ScreenDriver;
import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.view.item.BaseHomeworkView;
import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;
import schoolserver.SchoolServer;
import utils.main.localserver.msf.config.Course;
import utils.base.util.screenparams.ScreenParams;

/**
 * Each school's homework as the list page runs it: the list from the school's server, a tap on an
 * item opens HomeworkActivity, a choice is made and the paper handed in; the server's answer
 * (score or state) comes back in the list or the paper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeworkJobsTest.ProgramApplication.class)
public class HomeworkJobsTest {

	/** The program's application set up as its application class does it. */
	public static class ProgramApplication extends MApplication {
		@Override
		public void onCreate() {
			ConstantModule.packageName = getPackageName();
			ConstantModule.homeFolder = getFilesDir();
			init();
			super.onCreate();
		}
	}

	private Context context;
	private HomeworkDataComponent component;
	private final ScreenDriver driver = new ScreenDriver();

	@BeforeClass
	public static void startServer() throws Exception {
		SchoolServer.start(true);
	}

	@AfterClass
	public static void stopServer() {
		SchoolServer.stop();
	}

	@Before
	public void logIn() {
		context = RuntimeEnvironment.getApplication();
		App.setApplicationContext(context);
		new AppBuildConfig(context);
		App.setScreenParams(new ScreenParams());
		App.setUser(App.getUserManager(context).getFromNetwork("student01", "study123"));
		App.qyffId = 100001;
		Course course = new Course();
		course.id = "C001";
		App.setCurrentCourse(course);
		HomeworkActivity.homework = null;
	}

	private List<BaseHomework> list(App.SchoolType school, String subType) {
		App.setSchoolType(school);
		return list(HomeworkTypeFactory.getHomeworkType(school, subType));
	}

	private List<BaseHomework> list(HomeworkTypeFactory.HomeworkType type) {
		component = new HomeworkDataComponent(context, type, "C001");
		Bundle page = new Bundle();
		page.putInt("PageIndex", 0);
		return component.getHomeworkManager().getDataFromServer(page);
	}

	/** Taps the list item of the homework, chooses the option with this label and hands the paper in. */
	private void answer(BaseHomework homework, String label) {
		BaseHomeworkView item = component.getHomeworkView(context);
		item.bindData(homework, component);
		driver.settle();
		item.onClick(item);
		driver.settle();
		HomeworkActivity activity = (HomeworkActivity) driver.current();
		CompoundButton option = find(activity.getWindow().getDecorView(), label);
		option.performClick();
		activity.submit();
		driver.settle();
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			driver.clickText("确认交卷");
		}
		assertEquals("交卷成功", driver.lastToast());
	}

	private static CompoundButton find(View v, String label) {
		if (v instanceof CompoundButton && label.equals(v.getTag())) {
			return (CompoundButton) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				CompoundButton b = find(((ViewGroup) v).getChildAt(i), label);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private String scoreInList(App.SchoolType school, String subType, int index) {
		return list(school, subType).get(index).tokenScore;
	}

	@Test
	public void ufsExercisesAreMarkedByTheServer() {
		List<BaseHomework> zsdx = list(App.SchoolType.ZSDX, "kczy");
		assertEquals("第一章 课程作业", zsdx.get(0).title);
		answer(zsdx.get(0), "B");
		assertEquals("5.0", component.getHomeworkContentManager(zsdx.get(0).id).getDataFromServer(null).latestScore);
	}

	@Test
	public void qsxtExercisesAndFinalExamsComeBackMarkedOrHandedIn() {
		answer(list(App.SchoolType.QSXT, "kczy").get(0), "A");
		assertEquals("5", scoreInList(App.SchoolType.QSXT, "kczy", 0));
		answer(list(App.SchoolType.QSXT, "qmks").get(0), "A");
		assertEquals("老师未批改", scoreInList(App.SchoolType.QSXT, "qmks", 0));
	}

	@Test
	public void schoolServersKeepTheScoreOfTheHandedInPaper() {
		Object[][] variants = {
				{App.SchoolType.XBGY, "", "C", "5.0"},
				{App.SchoolType.DLLG, "", "B", "5分"},
				{App.SchoolType.SCDX, "", "A", "5.0分"},
				{App.SchoolType.XNCJ, "", "A", "50.0分"},
				{App.SchoolType.DZKD, "", "C", "5.0"}};
		for (Object[] v : variants) {
			App.SchoolType school = (App.SchoolType) v[0];
			answer(list(school, (String) v[1]).get(0), (String) v[2]);
			assertEquals(school.name(), v[3], scoreInList(school, (String) v[1], 0));
		}
	}

	@Test
	public void simulationExamsAreMarkedByTheHelper() {
		App.setSchoolType(App.SchoolType.XNJD);
		answer(list(HomeworkTypeFactory.HomeworkType.QSSIM_EN).get(0), "o2");
		assertEquals("2.0", list(HomeworkTypeFactory.HomeworkType.QSSIM_EN).get(0).tokenScore);
	}
}
