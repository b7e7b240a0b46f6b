/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.zlibrary.core.application;

import java.util.HashMap;
import java.util.Map;

/**
 * The running reader: its popup panels (one shown at a time) and its actions by id.
 */
public abstract class ZLApplication {
	private static ZLApplication ourInstance;

	public static ZLApplication Instance() {
		return ourInstance;
	}

	private final Map<String, PopupPanel> myPopups = new HashMap<String, PopupPanel>();
	private final Map<String, Runnable> myActions = new HashMap<String, Runnable>();
	private PopupPanel myActivePopup;

	protected ZLApplication() {
		ourInstance = this;
	}

	public final void addAction(String actionId, Runnable action) {
		myActions.put(actionId, action);
	}

	public final void runAction(String actionId) {
		Runnable action = myActions.get(actionId);
		if (action != null) {
			action.run();
		}
	}

	public final PopupPanel getActivePopup() {
		return myActivePopup;
	}

	public final PopupPanel getPopupById(String id) {
		return myPopups.get(id);
	}

	public final void showPopup(String id) {
		hideActivePopup();
		myActivePopup = myPopups.get(id);
		if (myActivePopup != null) {
			myActivePopup.show_();
		}
	}

	public final void hideActivePopup() {
		if (myActivePopup != null) {
			myActivePopup.hide_();
			myActivePopup = null;
		}
	}

	public static abstract class PopupPanel {
		protected final ZLApplication Application;

		protected PopupPanel(ZLApplication application) {
			application.myPopups.put(getId(), this);
			Application = application;
		}

		public abstract String getId();

		protected abstract void update();

		protected abstract void show_();

		protected abstract void hide_();
	}
}
