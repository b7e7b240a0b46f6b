/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * Shown while the reader steps through search results: shows the page of the current result
 * and clears the results when closed.
 */
final class TextSearchPopup extends ZLApplication.PopupPanel {
	final static String ID = "TextSearchPopup";

	TextSearchPopup(FBReaderApp application) {
		super(application);
	}

	public void runTextSearch() {
		Application.showPopup(ID);
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	protected void update() {
	}

	@Override
	protected void show_() {
		((FBReaderApp) Application).showBookTextView();
	}

	@Override
	protected void hide_() {
		((FBReaderApp) Application).getTextView().clearFindResults();
	}
}
