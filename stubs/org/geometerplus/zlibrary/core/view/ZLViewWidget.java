/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.zlibrary.core.view;

/**
 * The screen area that shows the current view.
 */
public interface ZLViewWidget {
	void reset();

	void repaint();

	int getScreenBrightness();

	void setScreenBrightness(int percent);
}
