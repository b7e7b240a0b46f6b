/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.model.ZLTextMark;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The book's text laid out in pages: a page holds as many whole paragraphs as fit in a number
 * of characters that shrinks as the font grows.
 */
public class FBView extends ZLView {
	private static final int PAGE_CHARS_AT_SIZE_1 = 20000;

	public List<ZLTextHighlighting> hilites = new ArrayList<ZLTextHighlighting>();
	private ZLTextModel myModel;
	private String myTitle;
	private int myParagraph;
	private int myFontSize = 20;

	void setModel(ZLTextModel model, String title) {
		myModel = model;
		myTitle = title;
		myParagraph = 0;
		computePageNumber();
	}

	public ZLTextModel getModel() {
		return myModel;
	}

	public int getFontSize() {
		return myFontSize;
	}

	void changeFontSize(int delta) {
		myFontSize = Math.max(8, myFontSize + delta);
	}

	public void initializePageNumber() {
		totalPageNumber = 0;
	}

	public void computePageNumber() {
		Map<Integer, Map<Integer, Integer>> pages = new HashMap<Integer, Map<Integer, Integer>>();
		int pageChars = PAGE_CHARS_AT_SIZE_1 / myFontSize;
		int page = 1;
		int used = 0;
		for (int i = 0; i < myModel.getParagraphsNumber(); i++) {
			int length = myModel.getParagraph(i).getText().length();
			if (used > 0 && used + length > pageChars) {
				page++;
				used = 0;
			}
			used += length;
			Map<Integer, Integer> entry = new HashMap<Integer, Integer>();
			entry.put(-1, page);
			pages.put(i, entry);
		}
		putPages(myTitle, pages);
		totalPageNumber = myModel.getParagraphsNumber() == 0 ? 0 : page;
	}

	public int getCurrentPage() {
		Integer page = get(myParagraph).get(-1);
		return page != null ? page : 0;
	}

	/**
	 * The text of the page holding the current paragraph.
	 */
	public String getPageText() {
		StringBuilder text = new StringBuilder();
		int page = getCurrentPage();
		for (int i = 0; i < myModel.getParagraphsNumber(); i++) {
			Integer p = get(i).get(-1);
			if (p != null && p == page) {
				if (text.length() > 0) {
					text.append("\n\n");
				}
				text.append(myModel.getParagraph(i).getText());
			}
		}
		return text.toString();
	}

	public int getCurrentParagraph() {
		return myParagraph;
	}

	public void gotoPosition(int paragraphIndex, int elementIndex, int charIndex) {
		if (paragraphIndex >= 0 && paragraphIndex < myModel.getParagraphsNumber()) {
			myParagraph = paragraphIndex;
		}
	}

	/**
	 * Goes to the first paragraph of the page, when the book has that page.
	 */
	public void gotoPage(int page) {
		for (int i = 0; i < myModel.getParagraphsNumber(); i++) {
			Integer p = get(i).get(-1);
			if (p != null && p == page) {
				myParagraph = i;
				return;
			}
		}
	}

	public void gotoMark(ZLTextMark mark) {
		gotoPosition(mark.ParagraphIndex, 0, mark.Offset);
	}

	public int search(String text, boolean ignoreCase, boolean wholeText, boolean backward, boolean thisSectionOnly) {
		int count = myModel.search(text, ignoreCase);
		if (count > 0) {
			gotoMark(myModel.getMarks().get(backward ? count - 1 : 0));
		}
		return count;
	}

	public void clearFindResults() {
		myModel.removeAllMarks();
	}
}
