package elearning.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import elearning.base.course.MyCourseActivity;
import elearning.base.login.model.User;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import schoolserver.SchoolServer;

/**
 * Course-tab pages inside the shell (elearning.base.MainActivity), against the school-server
 * stand-in, for a DZKD student logged in the way the log-in screen does it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CourseTabTest.ShadowHostedActivity.class)
public class CourseTabTest {

	/** A tab activity started by the shell's LocalActivityManager answers getParent() with the shell. */
	@Implements(Activity.class)
	public static class ShadowHostedActivity extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	private MainActivity main;

	@Before
	public void startShell() throws Exception {
		SchoolServer.start();
		// what the launcher and the log-in screen have done before the shell starts
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		App.setApplicationContext(RuntimeEnvironment.getApplication());
		new elearning.common.config.environment.AppBuildConfig(launcher);
		App.init(launcher);
		App.setCollegeUrl("edu.www.dzkd");
		App.setSchoolType(App.SchoolType.DZKD);
		User user = App.getUserManager(RuntimeEnvironment.getApplication()).getFromNetwork("dzkd01", "123456");
		App.setUser(user);
		hostChildActivities();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
	}

	@After
	public void stopServer() {
		SchoolServer.stop();
	}

	/**
	 * The shell hosts its tabs through LocalActivityManager, whose launch asks the activity thread's
	 * system context whether the intent is for the SDK sandbox; Robolectric's thread has no system
	 * context and its package manager does not answer that, so both are given here.
	 */
	private static void hostChildActivities() throws Exception {
		android.content.Context base = RuntimeEnvironment.getApplication().getBaseContext();
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", base);
		android.content.pm.PackageManager pm = base.getPackageManager();
		final Object real = ReflectionHelpers.getField(pm, "mPM");
		Class<?> type = Class.forName("android.content.pm.IPackageManager");
		ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName()) ? "com.android.sdksandbox"
						: method.invoke(real, args)));
	}

	private void settle() {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	private String screen() {
		StringBuilder out = new StringBuilder();
		texts(main.getWindow().getDecorView(), out);
		return out.toString();
	}

	@Test
	public void bookshelfThenCourseDiscussion() {
		CustomActivity host = (CustomActivity) main.getLocalActivityManager().getActivity("" + MainActivity.FLAG_MY_COURSE);
		assertEquals(MyCourseActivity.class, host.getClass());
		assertTrue(screen(), screen().contains("工程力学"));
		Resource first = App.getELearning().resources[0].resources[0];
		App.setCurrentCourse(first instanceof Course ? (Course) first : new Course(first));
		host.openNewPage(150);
		settle();
		assertTrue(screen(), screen().contains("第一章习题讨论"));
	}
}
