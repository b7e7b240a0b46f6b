/*
 * Stand-in for the outside e-book reader (FBReader) that the reader popups and the program call:
 * a small EPUB reader with only the members they use.
 */
package org.geometerplus.zlibrary.core.options;

import java.util.HashMap;
import java.util.Map;

/**
 * A named setting kept for the life of the process.
 */
public class ZLStringOption {
	private static final Map<String, String> ourValues = new HashMap<String, String>();
	private final String myKey;
	private final String myDefault;

	public ZLStringOption(String group, String name, String defaultValue) {
		myKey = group + ":" + name;
		myDefault = defaultValue;
	}

	public String getValue() {
		synchronized (ourValues) {
			String value = ourValues.get(myKey);
			return value != null ? value : myDefault;
		}
	}

	public void setValue(String value) {
		synchronized (ourValues) {
			ourValues.put(myKey, value);
		}
	}
}
