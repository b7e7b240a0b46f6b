/*
 * Defines a broadcast action string so that sender and receivers match on one constant.
 */
package unnamed;

public class DownloadBroadcast {
	/** Sent when a book cover has been saved; extra "id" is the book's task id. */
	public static final String COVER_DOWNLOADED = "com.elnoren.download.COVER_DOWNLOADED";
}
