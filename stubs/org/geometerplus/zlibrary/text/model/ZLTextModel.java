/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The paragraphs of a book and the marks of the last search.
 */
public class ZLTextModel {
	private final List<ZLTextParagraph> myParagraphs = new ArrayList<ZLTextParagraph>();
	private List<ZLTextMark> myMarks = new ArrayList<ZLTextMark>();

	public void addParagraph(String text) {
		myParagraphs.add(new ZLTextParagraph(text));
	}

	public int getParagraphsNumber() {
		return myParagraphs.size();
	}

	public ZLTextParagraph getParagraph(int index) {
		return myParagraphs.get(index);
	}

	public List<ZLTextMark> getMarks() {
		return myMarks;
	}

	public void removeAllMarks() {
		myMarks = new ArrayList<ZLTextMark>();
	}

	/**
	 * Marks every occurrence of text; returns how many were found.
	 */
	public int search(String text, boolean ignoreCase) {
		List<ZLTextMark> marks = new ArrayList<ZLTextMark>();
		String pattern = ignoreCase ? text.toLowerCase() : text;
		for (int i = 0; i < myParagraphs.size(); i++) {
			String p = myParagraphs.get(i).getText();
			if (ignoreCase) {
				p = p.toLowerCase();
			}
			for (int at = p.indexOf(pattern); at != -1; at = p.indexOf(pattern, at + pattern.length())) {
				marks.add(new ZLTextMark(i, at, pattern.length()));
			}
		}
		myMarks = marks;
		return marks.size();
	}
}
