/*
 * Drives system bar visibility on API 11 and later through a view's system UI flags. The
 * constructor turns the FLAG_* options into two flag sets and a mask; hide2 applies
 * showVisibility, which hides the bars, and show2 applies hideVisibility. The listener installed
 * by init is what records the resulting state and notifies the callback, so init must be called
 * before isVisible changes.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@TargetApi(11)
public class ImmersiveFullscreenHelper extends LegacyFullscreenHelper {

	private boolean visible2 = true;

	private View.OnSystemUiVisibilityChangeListener visibilityListener = new View.OnSystemUiVisibilityChangeListener() {
		@Override
		public void onSystemUiVisibilityChange(int vis) {
			// The masked flags are set: the system bars have been hidden.
			if ((visibilityMask & vis) != 0) {
				//compat for pre-Jelly Bean
				if (Build.VERSION.SDK_INT < 16) {
					// Below API 16 the action bar and the window's fullscreen flag are updated by
					// hand to match the bars.
					ActionBar ab = activity.getActionBar();
					if (ab != null) ab.hide();

					Window window = activity.getWindow();
					window.setFlags( // Set the flag
							WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}

				listener.onVisibilityChanged(false);
				visible2 = false;
			}
			else {
				// The bars came back: restore the flags used while they are shown.
				anchorView.setSystemUiVisibility(hideVisibility);

				//compat for pre-Jelly Bean
				if (Build.VERSION.SDK_INT < 16) {
					ActionBar ab = activity.getActionBar();
					if (ab != null) ab.show();

					Window window = activity.getWindow();
					window.setFlags(0, // Clear the flag
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}

				listener.onVisibilityChanged(true);
				visible2 = true;
			}
		}
	};

	/**
	 * Both sets start minimal: with flags 0 show2 applies 0 and hide2 applies only LOW_PROFILE.
	 */
	private int hideVisibility = 0, showVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;

	/**
	 * Bit whose presence in a reported change means hidden: LOW_PROFILE by default,
	 * HIDE_NAVIGATION when any bit of FLAG_IMMERSIVE is set.
	 */
	private int visibilityMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;

	protected ImmersiveFullscreenHelper(Activity activity, View anchorView, int flags) {
		super(activity, anchorView, flags);
		// FLAG_STATUS_BAR (0x1) alone adds nothing here; only bit 0x2 adds the fullscreen flags.
		if ((this.flags & FLAG_NAVIGATION_BAR) != 0) {
			hideVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			showVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
		}

		// FLAG_IMMERSIVE is 0x6, so this branch also runs for FLAG_NAVIGATION_BAR (0x2) alone;
		// flags 0x2 then give hideVisibility LAYOUT_FULLSCREEN and LAYOUT_HIDE_NAVIGATION,
		// showVisibility those plus LOW_PROFILE, FULLSCREEN and HIDE_NAVIGATION, and mask
		// HIDE_NAVIGATION.
		if ((this.flags & FLAG_IMMERSIVE) != 0) {
			hideVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			showVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			visibilityMask = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
	}

	@Override
	public void init() {
		// Until this runs, visible2 stays true and the callback never fires.
		anchorView.setOnSystemUiVisibilityChangeListener(visibilityListener);
	}

	@Override
	public void hide2() {
		anchorView.setSystemUiVisibility(showVisibility);
	}

	@Override
	public void show2() {
		anchorView.setSystemUiVisibility(hideVisibility);
	}

	@Override
	public boolean isVisible() {
		// Reflects the last change reported by the system, not the last hide2 or show2 call.
		return visible2;
	}
}
