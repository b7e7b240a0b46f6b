/*
 * Callbacks that BookImporter raises while it scans a directory and imports the books it finds,
 * each carrying the scanned directory path.
 */
package com.zenlevex.lib.sdk;

public interface BookImportListener {

	public abstract void onScanStarted(String directoryPath);
	
	public abstract void onFileFound(String directoryPath, int fileCount);
	
	public abstract void onScanFinished(String directoryPath);
	
	public abstract void onImportFinished(String directoryPath, int fileCount);
	
}
