/*
 * Toggles fullscreen on older devices with window flags only, keeping its own visible state and
 * notifying the listener directly inside each hide2 or show2 call. The status-bar and
 * navigation-bar options come from the flags held by the base class.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class LegacyFullscreenHelper extends FullscreenHelper {

	private boolean visible = true;

	protected LegacyFullscreenHelper(Activity activity, View anchorView, int flags) {
		super(activity, anchorView, flags);
	}

	@Override
	public void init() {
		if ((flags & FLAG_STATUS_BAR) == 0) {
			activity.getWindow().setFlags( // lay the window out over the whole screen
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
			);
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void hide2() {
		// The fullscreen window flag changes only when bit 0x2 is set; otherwise hide2 and show2
		// just record the state and notify.
		if ((flags & FLAG_NAVIGATION_BAR) != 0) {
			activity.getWindow().setFlags( //hide status bar
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
			);
		}

		listener.onVisibilityChanged(false);
		this.visible = false;
	}

	@Override
	public void show2() {
		if ((flags & FLAG_NAVIGATION_BAR) != 0) {
			activity.getWindow().setFlags( // show status bar
				0,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
			);
		}

		listener.onVisibilityChanged(true);
		this.visible = true;
	}
}
