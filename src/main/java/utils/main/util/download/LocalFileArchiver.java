/*
 * Caches the lengths of the entries directly inside one folder, keyed by entry name. getInstance
 * returns one shared instance per path and builds it on first request. destory drops that instance
 * so the next request rescans the folder.
 */
package utils.main.util.download;

import java.io.File;
import java.util.HashMap;

public class LocalFileArchiver {

	private static HashMap<String, LocalFileArchiver> intanceMap = new HashMap<String, LocalFileArchiver>();

	private HashMap<String, Archive> archiveMap = null;

	private String path;

	public static LocalFileArchiver getInstance(String path) {
		LocalFileArchiver localFileArchiver = intanceMap.get(path);
		if (localFileArchiver == null) {
			localFileArchiver = new LocalFileArchiver(path);
			intanceMap.put(path, localFileArchiver);
		}
		return localFileArchiver;
	}

	public static void destory(String path) {
		intanceMap.remove(path);
	}

	private LocalFileArchiver(String folderPath) {
		this.path = folderPath;
		generalArchiver();
	}

	/**
	 * Builds a new map rather than updating the old one, so a rescan reflects entries added or
	 * removed since. A null, missing or non-directory path leaves the map empty.
	 */
	public LocalFileArchiver generalArchiver() {
		this.archiveMap = new HashMap<String, Archive>();
		if (path != null) {
			File folderFile = new File(path);
			if (folderFile.exists() && folderFile.isDirectory()) {
				for (File file : folderFile.listFiles()) {
					this.archiveMap.put(file.getName(), new Archive(file));
				}
			}
		}
		return this;
	}

	public long getFileLength(File file) {
		// Only the name is compared, so a File from any folder with a matching name gets the
		// cached length. Unknown names give 0.
		Archive archive = this.archiveMap.get(file.getName());
		return archive == null ? 0 : archive.length;
	}

	class Archive {

		File file;

		/**
		 * file length.
		 */
		long length;

		public Archive(File file) {
			this.file = file;
			this.length = file.length();
		}
	}

}
