/*
 * Stores the chosen homework font size as an index from 0 to 3 in GlobalCache, default 1, and maps
 * it to the point sizes 10, 14, 18 or 22.
 */
package elearning.base.course.homework.base.manager;

import utils.main.util.cache.GlobalCache;

public class TextSizeMng {

	/**字体大小四档，下标 0 到 3 由小到大*/
	private static final int INDEX_SMALLEST = 0;
	private static final int INDEX_BIGGEST = 3;
	private static final int DEFAULT_FONT_SIZE_INDEX = 1;

	private static final int[] FONT_SIZE = { 10, 14, 18, 22 };

	public static int getIndex() {
		return GlobalCache.getInt("homework_text_size", DEFAULT_FONT_SIZE_INDEX);
	}

	public static int getSize() {
		return FONT_SIZE[getIndex()];
	}

	public static int getZoom() {

		// Integer math squares the ratio to the default size: index 0 gives 1000/14=71, then
		// 71*71/100=50; index 1 gives 100; index 3 gives 157*157/100=246.
		int x = (int) ((Math.pow((getSize() * 100) / FONT_SIZE[DEFAULT_FONT_SIZE_INDEX], 2)) / 100);
		return x;
	}

	public static void setSize(int index) {
		if (isLegal(index)) {
			GlobalCache.cacheInt("homework_text_size", index);
		}
	}

	private static boolean isLegal(int index) {
		return index >= INDEX_SMALLEST && index <= INDEX_BIGGEST;
	}
}
