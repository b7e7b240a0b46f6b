/*
 * Registry with one instance per key: getInstance creates an instance the first time a key is
 * asked for and returns that same instance afterwards. Instances hold no fields of their own.
 */
package elearning.common.view.treeview.toc;

import java.util.HashMap;

public class DownloadDataGetter {

    private static HashMap<String, DownloadDataGetter> instanceMap = new HashMap<String, DownloadDataGetter>();

    public static DownloadDataGetter getInstance(String key) {
        DownloadDataGetter getter = instanceMap.get(key);
        if (getter == null) {
            getter = new DownloadDataGetter();
            instanceMap.put(key, getter);
        }
        return getter;
    }

    private DownloadDataGetter() {
    }

}
