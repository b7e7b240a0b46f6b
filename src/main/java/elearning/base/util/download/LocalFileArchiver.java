/*
 * Caches the names and sizes of the files directly inside a folder, with one cached instance per
 * folder path, so lengths can be read later from memory. The snapshot is taken when the instance
 * is built and again on each generalArchiver call. getFileLength matches by file name only and
 * returns 0 for names it does not know.
 */
package elearning.base.util.download;

import java.io.File;
import java.util.HashMap;

public class LocalFileArchiver {
    private static HashMap<String, LocalFileArchiver> intanceMap = new HashMap<String, LocalFileArchiver>();

    private HashMap<String, Archive> archiveMap = null;
    private String path;

    public static LocalFileArchiver getInstance(String key) {
        LocalFileArchiver intance = intanceMap.get(key);
        if (intance == null) {
            intance = new LocalFileArchiver(key);
            intanceMap.put(key, intance);
        }
        return intance;
    }

    public static void destory(String key) {
        intanceMap.remove(key);
    }

    private LocalFileArchiver(String folderPath) {
        path = folderPath;
        generalArchiver();
    }

    /**
     * Rebuilds the map from scratch, so deleted files drop out; a missing path or a path that is
     * not a directory leaves the map empty.
     */
    public LocalFileArchiver generalArchiver() {
        archiveMap = new HashMap<String, Archive>();
        if (path != null) {
            File folderFile = new File(path);
            if (folderFile.exists() && folderFile.isDirectory()) {
                File[] files = folderFile.listFiles();
                for (File file : files) {
                    archiveMap.put(file.getName(), new Archive(file));
                }
            }
        }
        return this;
    }

    public long getFileLength(File file) {
        Archive archive = archiveMap.get(file.getName());
        return archive == null ? 0 : archive.length;
    }

    class Archive {
        File file;
        long length;

        public Archive(File file) {
            this.file = file;
            this.length = file.length();
        }
    }
}
