/*
 * Download state codes, plus a shared, mutable current status that starts at waiting.
 */
package unnamed;

public class DownloadStatus {
	public static final  int STATUS_WAITING = 1;
	
	public static final  int STATUS_DOWNLOADING = 2;
	
	public static final  int STATUS_FINISHED = 3;
	
	public static int currentStatus = 1;

}
