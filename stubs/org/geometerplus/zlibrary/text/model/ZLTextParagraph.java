/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.zlibrary.text.model;

/**
 * One paragraph of plain text; its entries are a single TEXT entry.
 */
public class ZLTextParagraph {
	public interface Entry {
		byte TEXT = 1;
	}

	private final char[] myText;

	public ZLTextParagraph(String text) {
		myText = text.toCharArray();
	}

	public String getText() {
		return new String(myText);
	}

	public EntryIterator iterator() {
		return new EntryIterator();
	}

	public class EntryIterator {
		private boolean myDone;

		public boolean next() {
			if (myDone) {
				return false;
			}
			myDone = true;
			return true;
		}

		public byte getType() {
			return Entry.TEXT;
		}

		public char[] getTextData() {
			return myText;
		}

		public int getTextOffset() {
			return 0;
		}

		public int getTextLength() {
			return myText.length;
		}
	}
}
