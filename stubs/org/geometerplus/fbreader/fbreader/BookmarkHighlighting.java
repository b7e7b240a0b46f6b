/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;

public class BookmarkHighlighting extends ZLTextHighlighting {
	public final Bookmark Bookmark;

	public BookmarkHighlighting(Bookmark bookmark) {
		Bookmark = bookmark;
	}
}
