/*
 * Keeps one lazily created instance per key in a static map, returning the same instance for a
 * repeated key; entries are never removed.
 */
package utils.main.view.treeview.toc;

import java.util.HashMap;

public class DownloadDataGetter {
	private static HashMap<String, DownloadDataGetter> instanceMap = new HashMap<String, DownloadDataGetter>();
	
	public static DownloadDataGetter getInstance(String key){
		DownloadDataGetter instance = instanceMap.get(key);
		if(instance == null){
			instance = new DownloadDataGetter();
			instanceMap.put(key, instance);
		}
		return instance;
	}
	private DownloadDataGetter(){
		
	}
}
