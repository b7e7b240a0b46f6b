package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Subclasses keep the visible state themselves; toggle only relies on isVisible, hide2 and show2.
 */
public abstract class FullscreenHelper {

	public static final int FLAG_STATUS_BAR = 0x1;

	public static final int FLAG_NAVIGATION_BAR = 0x2;

	/**
	 * 0x6 includes the navigation bar bit 0x2, so a check against FLAG_IMMERSIVE is also true when
	 * only FLAG_NAVIGATION_BAR is set.
	 */
	public static final int FLAG_IMMERSIVE = 0x6;

	protected Activity activity;

	protected View anchorView;

	protected int flags;

	public interface OnVisibilityListener {
		void onVisibilityChanged(boolean visible);
	}

	private static OnVisibilityListener NOOP_LISTENER =  new OnVisibilityListener() {

		@Override
		public void onVisibilityChanged(boolean visible) {
			//  no-op listener
		}
	};

	protected OnVisibilityListener listener = NOOP_LISTENER;

	protected FullscreenHelper(Activity activity, View anchorView, int flags) {
		this.activity = activity;
		this.anchorView = anchorView;
		this.flags = flags;
	}

	/**
	 * Creates the helper suited to the running API level.
	 *
	 * @param activity  current activity
	 * @param anchorView the view whose system UI visibility is controlled
	 * @param flags combination of the FLAG_* constants
	 */
	public static FullscreenHelper create(final Activity activity, final View anchorView, final int flags) {
		// Below API 11 views have no system UI visibility calls, so window flags are used instead.
		return Build.VERSION.SDK_INT >= 11 ? new ImmersiveFullscreenHelper(activity, anchorView, flags) :
				new LegacyFullscreenHelper(activity, anchorView, flags);
	}

	public abstract void init();

	public abstract boolean isVisible();

	public abstract void hide2();

	public abstract void show2();


	/**
	 * Toggle reads state before acting, so a helper whose state updates later through a callback
	 * flips correctly only once the callback has run.
	 */
	public void toggle() {
		if (isVisible()) {
			hide2();
		}
		else {
			show2();
		}
	}

	public void setOnVisibilityListener(final OnVisibilityListener listener) {
		// A null listener is replaced by the no-op one so callers never need a null check.
		this.listener = listener == null ? NOOP_LISTENER : listener;
	}
}
