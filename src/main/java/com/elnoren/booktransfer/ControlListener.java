/*
 * ProgressItemView's cancel button calls one of these with the row's book ssid.
 */
package com.elnoren.booktransfer;

/**
 * Stops a transfer: sendControl for one being sent, acceptControl for one being received.
 */
public interface ControlListener {
	void sendControl(String ssid);

	void acceptControl(String ssid);
}
