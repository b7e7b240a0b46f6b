/*
 * Holds extra string pairs by key; setting a key again replaces its value, and reading an unset
 * key returns null.
 */
package elearning.base.course.homework.base.model.item;

import java.util.HashMap;

/**
 * 存放服务器返回的、模型类没有对应字段的附加数据（字符串键值对）
 */
public class DataPackage {
	private HashMap<String, String> data = new HashMap<String, String>();

	public void setData(String key, String value) {
		data.put(key, value);
	}

	/**
	 * @return 未设置过的键返回null
	 */
	public String getData(String key) {
		return data.get(key);
	}
}
