/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.android.fbreader.api;

public abstract class FBReaderIntents {
	/** The package whose reader screens handle books; set by the host app. */
	public static String DEFAULT_PACKAGE = "org.geometerplus.zlibrary.ui.android";
}
