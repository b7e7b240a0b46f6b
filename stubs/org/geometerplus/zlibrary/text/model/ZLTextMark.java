/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.zlibrary.text.model;

/**
 * A found text: paragraph, offset in it and length.
 */
public class ZLTextMark {
	public final int ParagraphIndex;
	public final int Offset;
	public final int Length;

	public ZLTextMark(int paragraphIndex, int offset, int length) {
		ParagraphIndex = paragraphIndex;
		Offset = offset;
		Length = length;
	}
}
