/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

/**
 * Colours of a profile (day or night); here its page background picture.
 */
public class ColorProfile {
	public final ZLStringOption WallpaperOption;

	ColorProfile(String name) {
		WallpaperOption = new ZLStringOption("Colors", name + ":Wallpaper", "wallpapers/white.png");
	}
}
