package com.elnoren.download;

/**
 * The listeners of one transfer; each event goes to all of them.
 */
public class DownloadCallbackManager extends DownloadCallbackGroup {

	public void addListener(DownloadCallback listener) {
		addCallback(listener);
	}

	public void removeListener(DownloadCallback listener) {
		removeCallback(listener);
	}

	public void removeAllListeners() {
		clear();
	}
}
