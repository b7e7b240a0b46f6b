/*
 * Null-safe emptiness check: a null list counts as empty.
 */
package elearning.base.util;

import java.util.List;

/**
 * List工具类
 */
public abstract class ListUtil {
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
