/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.zlibrary.text.view;

/**
 * A highlighted stretch of the text view.
 */
public abstract class ZLTextHighlighting {
}
