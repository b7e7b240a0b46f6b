/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public class MiscOptions {
	public final ZLStringOption TextSearchPattern = new ZLStringOption("TextSearch", "Pattern", "");
}
