/*
 * Callback told whenever a DownloadIndicator's progress changes.
 */
package elearning.base.util.download;

public interface IDownloadIndicator {
    public void onProgressChanged(DownloadIndicator downloadIndicator);
}
