/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.fbreader.book;

import java.io.File;

/**
 * A book file and its title.
 */
public class Book {
	public final File File;
	private final String myTitle;

	public Book(File file, String title) {
		File = file;
		myTitle = title;
	}

	public String getTitle() {
		return myTitle;
	}
}
