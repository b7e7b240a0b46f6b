/*
 * Static, process-wide map from a request id to its PathCallback. Registering an id again replaces
 * the earlier callback, and unregister removes and returns it, or null if none.
 */
package com.elnoren.download.book;

import java.util.HashMap;
import java.util.Map;

import com.elnoren.pathserver.PathCallback;

public class PathRequestRegistry {
	private static Map<String, PathCallback> pathRequests = new HashMap<String, PathCallback>();

	public static void register(String id, PathCallback pathRequest) {
		pathRequests.put(id, pathRequest);
	}

	public static PathCallback get(String id) {
		return pathRequests.get(id);
	}

	public static boolean contains(String id) {
		return pathRequests.containsKey(id);
	}

	public static PathCallback unregister(String id) {
		return pathRequests.remove(id);
	}
}
