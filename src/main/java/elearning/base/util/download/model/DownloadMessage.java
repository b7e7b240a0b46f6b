/*
 * Plain holder pairing a download state with a progress value and an optional error text, set by
 * the constructor and publicly mutable.
 */
package elearning.base.util.download.model;

import elearning.base.util.download.DownloadIndicator;

public class DownloadMessage {
    public DownloadIndicator.INDICATOR_STATE state;
    public int progress;
    public String errorMessage;

    public DownloadMessage(DownloadIndicator.INDICATOR_STATE state, int progress,
                           String errorMessage) {
        super();
        this.state = state;
        this.progress = progress;
        this.errorMessage = errorMessage;
    }

}
