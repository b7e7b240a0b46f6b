/*
 * Turns HTML into trimmed plain text, and gives an empty string for null.
 */
package elearning.base.course.homework.scdx.util;

import android.text.Html;

public class HtmlUtil {
	/**
	 * 去掉HTML标签，转换实体字符，返回纯文本
	 */
	public static String Html2Text(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(html).toString().trim();
	}
}
