package elearning;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;


/**
 * The program's start command (see README): runs the program under Robolectric from
 * LaunchingActivity, or from the activity named by -Dactivity, with the school-server stand-in
 * running, and prints each screen that shows. -Dsteps holds what the user does, ';'-separated:
 * type:ID=TEXT, click:ID, item:ID=ROW (a list row), back, wait:MS.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

	@Rule
	public final ScreenDriver d = new ScreenDriver();

	@SuppressWarnings("unchecked")
	@Test
	public void run() throws Exception {
		Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(System.getProperty("activity", LaunchingActivity.class.getName()));
		Intent intent = new Intent();
		String extras = System.getProperty("extras", "");
		for (String e : extras.split(";")) {
			if (e.contains("=")) {
				intent.putExtra(e.substring(0, e.indexOf('=')), e.substring(e.indexOf('=') + 1));
			}
		}
		d.start(first, intent);
		d.waitFor(2500);
		show(d, "start");
		for (String step : System.getProperty("steps", "").split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
			if (step.startsWith("type:")) {
				d.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
				continue;
			} else if (step.startsWith("click:")) {
				d.click(arg);
			} else if (step.startsWith("item:")) {
				d.clickItem(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
			} else if (step.startsWith("text:")) {
				d.clickText(arg);
			} else if (step.equals("back")) {
				d.back();
			} else if (step.startsWith("wait:")) {
				d.waitFor(Long.parseLong(arg));
			} else {
				throw new IllegalArgumentException("unknown step " + step);
			}
			show(d, step);
		}
	}

	private static void show(ScreenDriver d, String after) {
		System.out.println("---- after " + after + " ----");
		if (d.lastToast() != null) {
			System.out.println("(toast) " + d.lastToast());
			org.robolectric.shadows.ShadowToast.reset();
		}
		System.out.println(d.current() == null ? "(no screen)" : d.screen());
	}
}
