/*
 * Value holder bundling an indicator state, an integer progress and an error message. The
 * constructor sets all three, and the fields stay public and mutable.
 */
package utils.main.util.download.model;

import utils.main.util.download.DownloadIndicator;

public class DownloadMessage {
	public DownloadIndicator.INDICATOR_STATE state;
	public int progress;
	public String errorMessage;

	public DownloadMessage(DownloadIndicator.INDICATOR_STATE state, int progress,
			String errorMessage) {
		this.state = state;
		this.progress = progress;
		this.errorMessage = errorMessage;
	}
}
