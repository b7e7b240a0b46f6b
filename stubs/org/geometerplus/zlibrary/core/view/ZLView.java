/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.zlibrary.core.view;

import java.util.HashMap;
import java.util.Map;

/**
 * A paged view. The page of each paragraph of the open book is cached by book title:
 * get(paragraph).get(-1) is its page number.
 */
public abstract class ZLView {
	private static final Map<String, Map<Integer, Map<Integer, Integer>>> ourPages = new HashMap<String, Map<Integer, Map<Integer, Integer>>>();
	private static String ourCurrentTitle;

	public int totalPageNumber;

	public static synchronized void clearCache(String title) {
		ourPages.remove(title);
	}

	public static synchronized Map<Integer, Integer> get(int paragraphIndex) {
		Map<Integer, Map<Integer, Integer>> pages = ourPages.get(ourCurrentTitle);
		Map<Integer, Integer> page = pages != null ? pages.get(paragraphIndex) : null;
		return page != null ? page : new HashMap<Integer, Integer>();
	}

	protected static synchronized void putPages(String title, Map<Integer, Map<Integer, Integer>> pages) {
		ourCurrentTitle = title;
		ourPages.put(title, pages);
	}
}
