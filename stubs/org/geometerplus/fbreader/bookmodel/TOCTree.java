/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.fbreader.bookmodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The table of contents: a root whose iteration yields its entries in reading order.
 */
public class TOCTree implements Iterable<TOCTree> {
	public static class Reference {
		public final int ParagraphIndex;

		public Reference(int paragraphIndex) {
			ParagraphIndex = paragraphIndex;
		}
	}

	private final String myText;
	private final Reference myReference;
	private final List<TOCTree> myChildren = new ArrayList<TOCTree>();

	public TOCTree() {
		this(null, null);
	}

	private TOCTree(String text, Reference reference) {
		myText = text;
		myReference = reference;
	}

	public TOCTree addChild(String text, int paragraphIndex) {
		TOCTree child = new TOCTree(text, new Reference(paragraphIndex));
		myChildren.add(child);
		return child;
	}

	public String getText() {
		return myText;
	}

	public Reference getReference() {
		return myReference;
	}

	@Override
	public Iterator<TOCTree> iterator() {
		return myChildren.iterator();
	}
}
