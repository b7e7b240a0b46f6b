/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public class ViewOptions {
	public final ZLStringOption ColorProfileName = new ZLStringOption("Options", "ColorProfile", "defaultLight");

	public ColorProfile getColorProfile() {
		return new ColorProfile(ColorProfileName.getValue());
	}
}
