/*
 * Callback contract notified with a DownloadIndicator whenever its progress changes.
 */
package utils.main.util.download;

public interface IDownloadIndicator {
	void onProgressChanged(DownloadIndicator indicator);
}
