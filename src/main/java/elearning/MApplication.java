/*
 * Adds a process-wide store of objects by name to the library's application class; each get and
 * put is synchronized, a missing key returns null and putting an existing key replaces its object.
 */
package elearning;

import com.zenlevex.lib.sdk.BaseRoboApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 程序的Application基类：在阅读器库的Application之上加一个按名称存取对象的全局存储
 */
public class MApplication extends BaseRoboApplication {

	private final Map<String, Object> objStore = Collections.synchronizedMap(new HashMap<String, Object>());

	public Object getObj(String key) {
		return objStore.get(key);
	}

	public void putObj(String key, Object obj) {
		objStore.put(key, obj);
	}
}
