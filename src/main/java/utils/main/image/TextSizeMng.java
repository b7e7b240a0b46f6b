/*
 * Keeps the homework font size as an index into FONT_SIZE, stored through GlobalCache, and derives
 * a zoom percentage from it. setSize stores only indexes from 0 to 3.
 */
package utils.main.image;

import utils.main.util.cache.GlobalCache;

/**
 * 作业修改字体尺寸管理类,所以关于大小的操作都封装到这个类中<br/>
 * 1.大小由索引导航获得<br/>
 * 2.大小设置<br/>
 * 3.获得由大小转为的缩放比例<br/>
 */
public class TextSizeMng
{
	/**
	 * 持久化字号的参数键
	 */
	private final static String KEY_TEXT_SIZE = "homework_text_size";


	/**
	 * 作业字体大小数值,按索引 0 到 3 由小到大<br/>
	 */
	private static final int[] FONT_SIZE            = {10, 14, 18, 22};
	private static final int   DEFAULT_FONT_SIZE_INDEX      = 1;
	private static final int   INDEX_BIGGEST  = FONT_SIZE.length - 1;
	private static final int   INDEX_SMALLEST = 0;

	/**
	 * 获得字号索引
	 */
	public static int getIndex()
	{
		// DEFAULT_FONT_SIZE_INDEX, meaning 14, is passed as the default to GlobalCache.getInt.
		return GlobalCache.getInt(KEY_TEXT_SIZE,DEFAULT_FONT_SIZE_INDEX);
	}

	public static int getSize()
	{
		return FONT_SIZE[getIndex()];
	}

	/**
	 * 获得缩放比例,现在是size的面积
	 */
	public static int getZoom()
	{
		int size = getSize();
		int standardSize = FONT_SIZE[DEFAULT_FONT_SIZE_INDEX];
		// The division is done in integers before the value becomes a double. For 18: 1800/14
		// gives 128, squared 16384, divided by 100 gives 163. Indexes 0 to 3 give 50, 100, 163 and
		// 246.
		double factor = size * 100 / standardSize;
		factor = Math.pow(factor, 2);
		factor /= 100;
		int answer = (int) factor;
		return answer;
	}

	/**
	 * 设置字号
	 */
	public static void setSize(int index)
	{
		if (!isLegal(index))
		{
			return;
		}
		GlobalCache.cacheInt(KEY_TEXT_SIZE,index);
	}

	/**
	 * 字号索引是否合法
	 */
	private static boolean isLegal(int index)
	{
		return index >= INDEX_SMALLEST && index <= INDEX_BIGGEST;
	}

}
