/*
 * Keeps a stack of ActivityControllers whose top is the current screen. Every action (click,
 * clickItem, clickText, back, start) ends in settle, which advances the main looper, pushes
 * activities that were started and pops those that finish, until nothing has happened for a while.
 * Reading uses only views that are visible, and inside a ViewPager only the page in front, whether
 * it finds a view by id name, finds a view by its text, or writes out the screen or dialog text.
 * The two static shadow classes and the package-manager patch let the shell's ActivityGroup host
 * its tab activities.
 */
package elearning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import schoolserver.SchoolServer;
import utils.main.util.thread.ThreadProvider;

/**
 * Drives the program under Robolectric as a user would: starts an activity, follows every
 * activity it starts, types into fields and presses views named by their id, and reads the
 * screen that shows. Background work (the program's worker threads talking to the school-server
 * stand-in) is waited for by running the main looper until it stays quiet. As a test's @Rule it
 * starts the school-server stand-in before each test, and closes the screens and the stand-in after.
 */
public class ScreenDriver extends ExternalResource {

	@Override
	protected void before() throws Exception {
		SchoolServer.start(true);
		// Applied before each test, since Robolectric gives each test its own application and
		// activity thread.
		hostChildActivities();
	}

	/**
	 * What Robolectric lacks for the shell's ActivityGroup (elearning.base.MainActivity): its
	 * LocalActivityManager asks the activity thread's system context whether a tab's intent is for
	 * the SDK sandbox, and Robolectric's thread has no system context and its package manager does
	 * not answer that; both are given here.
	 */
	private static void hostChildActivities() throws Exception {
		android.content.Context base = RuntimeEnvironment.getApplication().getBaseContext();
		// The application's base context stands as the activity thread's system context.
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", base);
		android.content.pm.PackageManager pm = base.getPackageManager();
		// The real IPackageManager is kept so that every call other than the sandbox query still
		// reaches it.
		final Object real = ReflectionHelpers.getField(pm, "mPM");
		Class<?> type = Class.forName("android.content.pm.IPackageManager");
		// The proxy answers getSdkSandboxPackageName with a fixed package name and passes every
		// other method on to the real manager by reflection.
		ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName()) ? "com.android.sdksandbox"
						: method.invoke(real, args)));
	}

	/**
	 * A tab activity started by the shell's LocalActivityManager answers getParent() with the shell
	 * (installed for every test by robolectric.properties).
	 */
	@Implements(Activity.class)
	public static class HostedActivity extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		protected Activity getParent() {
			// Reads mParent directly, the parent that the LocalActivityManager set when it started
			// the tab.
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	/** The shell's current tab is the one its LocalActivityManager shows (Robolectric's shadow answers null). */
	@Implements(ActivityGroup.class)
	public static class HostingGroup extends ShadowActivityGroup {
		@RealObject
		private ActivityGroup real;

		@Implementation
		protected Activity getCurrentActivity() {
			return real.getLocalActivityManager().getCurrentActivity();
		}
	}

	@Override
	protected void after() {
		// Screens close first, so none starts new work while the workers are waited for.
		close();
		// a worker still talking to the stand-in would leave its reply (ResponseError's static
		// message) to the next test
		for (long end = System.currentTimeMillis() + 5000; workersBusy() && System.currentTimeMillis() < end;) {
			Thread.yield();
		}
		SchoolServer.stop();
	}

	/** The program's start: LaunchingActivity, past its splash. */
	public void launch() {
		// LaunchingActivity here is the one in package elearning; shellLogIn uses the one in
		// elearning.base.
		start(LaunchingActivity.class, new Intent());
		waitFor(2500);
	}

	/** Starts the elearning.base shell from its start and signs in on its log-in screen. */
	public void shellLogIn(String id, String password) {
		// Starts the shell's own launching screen, whose log-in fields have different ids from the
		// program's.
		start(elearning.base.LaunchingActivity.class, new Intent());
		waitFor(2500);
		type("login_content_id1", id);
		type("login_content_id2", password);
		click("login_content_enter");
	}

	/** Starts the program and signs in on its log-in screen. */
	public void logIn(String id, String password) {
		launch();
		type("login_name", id);
		type("login_password", password);
		click("login_btn");
	}

	/**
	 * The bottom entry is the first screen started and the top is the current one; settle pushes
	 * and pops entries as activities start and finish.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	public Activity start(Class<? extends Activity> cls, Intent intent) {
		// settle also follows any activity this one starts, so the screen returned may not be of
		// class cls.
		stack.add(open(cls, intent));
		settle();
		return current();
	}

	/** Ends every activity still open, as leaving the program does, so that none outlives a test. */
	public void close() {
		while (!stack.isEmpty()) {
			// Closes from the top down, the reverse of the order of opening, and skips activities
			// that are already destroyed.
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			if (!c.get().isDestroyed()) {
				c.close();
			}
		}
	}

	/** Opens a screen as Android does: one that finishes in onCreate is neither started nor resumed. */
	private static ActivityController<? extends Activity> open(Class<? extends Activity> cls, Intent intent) {
		// Only create runs first; an activity that finishes in onCreate is returned as is, and
		// settle then pops it.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
		return c.get().isFinishing() ? c : c.start().postCreate(null).resume().visible();
	}

	public Activity current() {
		// Null once the stack is empty, which ProgramStart prints as "(no screen)".
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Lets time pass on the main looper (the splash waits 2 s), then follows what was started. */
	public void waitFor(long ms) {
		// idleFor moves Robolectric's clock ahead by ms and runs everything due by then, so a 2500
		// ms wait fires the splash's 2 s delayed post.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	/** Runs the main looper until background replies have come in, and follows started activities. */
	@SuppressWarnings("unchecked")
	public void settle() {
		// Returns after 400 ms of real time with nothing happening, or after 10 s in all; if a
		// worker reply lands at 1 s, quietSince resets and settle returns at about 1.4 s.
		long quietSince = System.currentTimeMillis(), end = quietSince + 10000;
		while (System.currentTimeMillis() < end) {
			// busy is sampled before this pass's idle step, so work already queued on the looper
			// or running on a worker counts.
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || workersBusy();
			// time passes on the main looper as it does outside (animations, scrolls, short delays)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Application app = RuntimeEnvironment.getApplication();
			// One started intent is taken per pass; a second one is taken on the next pass, since
			// busy stays true.
			Intent next = shadowOf(app).getNextStartedActivity();
			// An intent with no component, such as an implicit one, is dropped and nothing is
			// opened for it.
			if (next != null && next.getComponent() != null) {
				try {
					Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
					// The screen underneath is paused and stopped before the new one is opened on
					// top, as Android orders it.
					pauseCurrent();
					stack.add(open(cls, next));
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException("no activity " + next.getComponent(), e);
				}
				busy = true;
			}
			// Finishing screens are popped from the top, and the one below each is restarted and
			// resumed, as happens on returning to it.
			while (!stack.isEmpty() && current().isFinishing()) {
				stack.remove(stack.size() - 1).close();
				if (!stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().start().resume();
				}
				busy = true;
			}
			if (busy) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 400) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait at once.
				return;
			}
		}
	}

	/** Whether the program's worker threads (ThreadProvider's pool) are still running a task. */
	private static boolean workersBusy() {
		try {
			// The pool field is private, so it is read by reflection; getActiveCount counts
			// threads running a task, so tasks still queued and not yet taken are not counted.
			java.lang.reflect.Field pool = ThreadProvider.class.getDeclaredField("pool");
			pool.setAccessible(true);
			return ((java.util.concurrent.ThreadPoolExecutor) pool.get(ThreadProvider.getInstance())).getActiveCount() > 0;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void pauseCurrent() {
		// A finishing screen is left alone, since settle will close it.
		if (!stack.isEmpty() && !current().isFinishing()) {
			stack.get(stack.size() - 1).pause().stop();
		}
	}

	public View view(String idName) {
		Activity a = current();
		// The id name is resolved in the current activity's package, and getIdentifier gives 0 for
		// a name it does not know.
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		// The search starts at the activity's decor view, so views in a dialog are never found
		// here.
		View v = id == 0 ? null : find(a.getWindow().getDecorView(), id);
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getName());
		}
		return v;
	}

	/** The shown view with this id (a hidden copy, e.g. on another pager page, is passed over). */
	private static View find(View root, int id) {
		// An invisible view hides its whole subtree, so nothing under it is searched.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root.getId() == id) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (shown(g, g.getChildAt(i))) {
					View v = find(g.getChildAt(i), id);
					if (v != null) {
						return v;
					}
				}
			}
		}
		return null;
	}

	/** A pager shows one page: the one it shows, or scrolls to (Robolectric draws no scroll frames). */
	private static boolean shown(ViewGroup parent, View child) {
		if (!(parent instanceof ViewPager)) {
			return true;
		}
		ViewPager p = (ViewPager) parent;
		// A page is in front when its left edge is at the current item times the page width plus
		// margin; for example, with width 720, margin 0 and item 1, the child whose left edge is
		// 720 is shown.
		return child.getLeft() == p.getCurrentItem() * (p.getWidth() + p.getPageMargin());
	}

	/**
	 * Only sets the text, without settle, so nothing the change posts to the looper runs until the
	 * next action.
	 */
	public void type(String idName, String text) {
		((EditText) view(idName)).setText(text);
	}

	public void click(String idName) {
		// A hidden or missing view makes view() throw before anything is pressed.
		view(idName).performClick();
		settle();
	}

	/** Presses row {@code position} of the list with this id (header rows count). */
	public void clickItem(String idName, int position) {
		AdapterView<?> list = (AdapterView<?>) view(idName);
		// The row passed is the one on screen if it is laid out, otherwise a fresh view from the
		// adapter.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** The position of the first row of the list with this id that shows the text. */
	public int rowOf(String idName, String text) {
		AdapterView<?> list = (AdapterView<?>) view(idName);
		// Goes through every adapter row, header rows included, and matches the text anywhere
		// within a row's texts.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder sb = new StringBuilder();
			texts(row(list, i), sb);
			if (sb.indexOf(text) >= 0) {
				return i;
			}
		}
		throw new IllegalArgumentException("no row " + text + " in " + idName);
	}

	private static View row(AdapterView<?> list, int position) {
		// Converts the position to a child index counted from the first visible row; rows outside
		// the laid-out children are built anew with no view to reuse.
		int shown = position - list.getFirstVisiblePosition();
		return shown >= 0 && shown < list.getChildCount() ? list.getChildAt(shown) : list.getAdapter().getView(position, null, list);
	}

	/** Presses the shown view with this text, in the dialog on top if one shows, else on the screen. */
	public void clickText(String text) {
		// The latest dialog is searched first, but only if it shows over the current screen and
		// holds the text.
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		View root = current().getWindow().getDecorView();
		View v = dialog != null && shows(dialog) ? findText(dialog.getWindow().getDecorView(), text) : null;
		if (v != null) {
			// When the text is in the dialog, the climb below stops at the dialog's root.
			root = dialog.getWindow().getDecorView();
		} else {
			v = findText(root, text);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view shows " + text);
		}
		// a label inside a pressable view (a tab, a menu button) presses that view; a label beside
		// one pressable view (a course cover under its title) presses that one
		List<View> pressable = new ArrayList<View>();
		// Climbs from the label until a clickable view, the root, or a parent that is not a View
		// is reached.
		while (!v.isClickable() && v != root && v.getParent() instanceof View) {
			if (v.getParent() instanceof AdapterView) {
				// a list row that does not handle its own tap: the list's item click
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				// The row's position comes from the list itself, so headers and scrolling are
				// taken into account.
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				settle();
				return;
			}
			pressable.clear();
			clickables(v, pressable);
			// An ancestor with exactly one clickable view under it has that view pressed; with
			// none or several the climb goes on.
			if (pressable.size() == 1) {
				v = pressable.get(0);
				break;
			}
			v = (View) v.getParent();
		}
		v.performClick();
		settle();
	}

	private static void clickables(View v, List<View> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// A clickable view is taken whole, and its children are not searched.
		if (v.isClickable()) {
			out.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				clickables(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static View findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matches the whole text exactly, and the first match found depth-first wins.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = findText(g.getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The back key, pressed and let go on the current screen (its onKeyDown and onKeyUp run). */
	public void back() {
		// Key down then key up, both through dispatchKeyEvent, so the screen's key handling runs
		// as it would for a real press.
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	public String lastToast() {
		// The latest toast's text, or null when none has shown since the last reset.
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen as a user sees it: the activity's class, then every shown text, one a line. */
	public String screen() {
		Activity a = current();
		// The activity's class name in brackets heads the screen, so a test's message shows which
		// screen it was on.
		StringBuilder sb = new StringBuilder("[" + a.getClass().getName() + "]\n");
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/** The texts of the dialogs still showing, one a line, as screen() reads a screen. */
	public String dialog() {
		StringBuilder sb = new StringBuilder();
		// All dialogs shown in this test are checked, but only those that shows() accepts are
		// read.
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (shows(dialog)) {
				texts(dialog.getWindow().getDecorView(), sb);
			}
		}
		return sb.toString();
	}

	/** Whether a dialog shows over the current screen (one of a screen underneath is hidden by it). */
	private boolean shows(android.app.Dialog dialog) {
		android.content.Context c = dialog.getContext();
		// Unwraps context wrappers until an Activity is found or the chain ends.
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		// A dialog whose context is not an Activity always counts; otherwise its activity must be
		// the current screen, or a tab whose parent is the current screen.
		return dialog.isShowing() && (!(c instanceof Activity) || c == current() || ((Activity) c).getParent() == current());
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// A WebView gets its own line with the last URL it loaded.
		if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) {
			sb.append("(web page) ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// An empty field shows its hint in parentheses, as the user sees it.
			if (v instanceof EditText && t.length() == 0 && ((EditText) v).getHint() != null) {
				t = "(" + ((EditText) v).getHint() + ")";
			}
			if (t != null && t.length() > 0) {
				String id = "";
				try {
					// A named id prefixes the text, for example "space_usage: 0B"; newlines become
					// spaces, so each view stays on one line.
					id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
				} catch (RuntimeException e) {
					// a generated id has no name
				}
				sb.append(id).append(t.toString().replace('\n', ' ')).append('\n');
			}
		}
		// A list is read through its adapter, one row per position, so rows scrolled out of sight
		// are read too and no laid-out child is read twice.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			// every row, as the user sees them by scrolling the list
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				texts(row(list, i), sb);
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (shown(g, g.getChildAt(i))) {
					texts(g.getChildAt(i), sb);
				}
			}
		}
	}
}
