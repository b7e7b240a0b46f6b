package elearning.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import elearning.ScreenDriver;
import elearning.base.course.courseware.ImgTextBtn;
import elearning.base.login.model.User;
import elearning.common.App;
import elearning.common.data.EventManager;
import elearning.common.framework.ui.CustomActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Hosts the elearning.base shell (MainActivity) under Robolectric for tests of its pages: signs a
 * user of a school in the way the launcher and the log-in screen do, starts the shell, and reads
 * its screen. Test classes that use it name {@link HostedActivity} in their @Config shadows.
 */
public class ShellHost {

	/** A tab activity started by the shell's LocalActivityManager answers getParent() with the shell. */
	@Implements(Activity.class)
	public static class HostedActivity extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	public final MainActivity main;
	/** Follows the activities the shell's pages start, and presses the shell's views. */
	public final ScreenDriver driver = new ScreenDriver();

	/** Signs in (college URL e.g. "edu.www.dzkd") and starts the shell. */
	public ShellHost(String collegeUrl, App.SchoolType school, String name, String password) throws Exception {
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		App.setApplicationContext(RuntimeEnvironment.getApplication());
		new elearning.common.config.environment.AppBuildConfig(launcher);
		App.init(launcher);
		App.setCollegeUrl(collegeUrl);
		App.setSchoolType(school);
		User user = App.getUserManager(RuntimeEnvironment.getApplication()).getFromNetwork(name, password);
		App.setUser(user);
		App.qyffId = EventManager.getInstance().getQyffId();
		hostChildActivities();
		main = (MainActivity) driver.start(MainActivity.class, new Intent());
		settle();
	}

	/** The tab host that the shell started for a tab flag (MainActivity.FLAG_*). */
	public CustomActivity tab(int flag) {
		return (CustomActivity) main.getLocalActivityManager().getActivity("" + flag);
	}

	/**
	 * The shell hosts its tabs through LocalActivityManager, whose launch asks the activity thread's
	 * system context whether the intent is for the SDK sandbox; Robolectric's thread has no system
	 * context and its package manager does not answer that, so both are given here.
	 */
	static void hostChildActivities() throws Exception {
		android.content.Context base = RuntimeEnvironment.getApplication().getBaseContext();
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", base);
		android.content.pm.PackageManager pm = base.getPackageManager();
		final Object real = ReflectionHelpers.getField(pm, "mPM");
		Class<?> type = Class.forName("android.content.pm.IPackageManager");
		ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName()) ? "com.android.sdksandbox"
						: method.invoke(real, args)));
	}

	/** Runs the main looper for a while, so that the pages' background replies come in. */
	public void settle() {
		driver.settle();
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

	/** The texts that show in the shell, a line each. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		texts(main.getWindow().getDecorView(), out);
		return out.toString();
	}

	/** Presses the shown menu button (ImgTextBtn, from the config's ITBs) with this text. */
	public void pressButton(String text) {
		ImgTextBtn button = button(main.getWindow().getDecorView(), text);
		if (button == null) {
			throw new IllegalArgumentException("no menu button " + text);
		}
		button.performClick();
		settle();
	}

	private static ImgTextBtn button(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof ImgTextBtn && ((ImgTextBtn) v).imgTextBtnInfo != null && text.equals(((ImgTextBtn) v).imgTextBtnInfo.Text)) {
			return (ImgTextBtn) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ImgTextBtn found = button(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
