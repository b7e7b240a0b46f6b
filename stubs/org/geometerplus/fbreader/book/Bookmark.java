/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.fbreader.book;

/**
 * A kept position in a book, with an optional note.
 */
public class Bookmark {
	private static long ourNextId = 1;

	private final long myId;
	private final int myParagraphIndex;
	private final int myElementIndex;
	private final int myCharIndex;
	private final String myNoteText;
	private long myAccessTime;

	public Bookmark(int paragraphIndex, int elementIndex, int charIndex, String noteText) {
		synchronized (Bookmark.class) {
			myId = ourNextId++;
		}
		myParagraphIndex = paragraphIndex;
		myElementIndex = elementIndex;
		myCharIndex = charIndex;
		myNoteText = noteText;
	}

	public long getId() {
		return myId;
	}

	public String getNoteText() {
		return myNoteText;
	}

	public int getParagraphIndex() {
		return myParagraphIndex;
	}

	public int getElementIndex() {
		return myElementIndex;
	}

	public int getCharIndex() {
		return myCharIndex;
	}

	public long getAccessTime() {
		return myAccessTime;
	}

	public void markAsAccessed() {
		myAccessTime = System.currentTimeMillis();
	}
}
