/*
 * Keeps one lazily created instance per string key in a static map and returns the same instance
 * for repeated lookups of that key; the class holds no other state.
 */
package elearning.base.common.view.treeview.toc;

import java.util.HashMap;

/**
 * 下载数据获取类。<br>
 * 以字符串为key，每个key对应一个单例。
 */
public class DownloadDataGetter {
	private static HashMap<String, DownloadDataGetter> instanceMap = new HashMap<String, DownloadDataGetter>();

	public static DownloadDataGetter getInstance(String key) {
		DownloadDataGetter instance = instanceMap.get(key);
		if (instance == null) {
			instance = new DownloadDataGetter();
			instanceMap.put(key, instance);
		}
		return instance;
	}

	private DownloadDataGetter() {

	}
}
