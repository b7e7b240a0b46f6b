/*
 * Serializable transfer state shared between senders and the progress list. Identity is the book
 * plus the direction; title and counters are ignored.
 */
package com.elnoren.booktransfer;

import java.io.Serializable;

/**
 * State of one book transfer, sent with the "com.elnoren.showtransferprogress" broadcast.
 */
public class ProgressInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int DIRECTION_SEND = 0;
	public static final int DIRECTION_ACCEPT = 1;

	public String ssid;
	public String title;
	public int direction;
	public long total;
	public long transferred;

	public int getPercent() {
		// Integer percent, rounded down: 512 of 2048 bytes gives 25, and a total of zero or less
		// gives 0.
		return total <= 0 ? 0 : (int) (transferred * 100 / total);
	}

	/**
	 * One transfer per book and direction.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ProgressInfo)) {
			return false;
		}
		ProgressInfo other = (ProgressInfo) o;
		return direction == other.direction && (ssid == null ? other.ssid == null : ssid.equals(other.ssid));
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal infos hash alike.
		return (ssid == null ? 0 : ssid.hashCode()) * 31 + direction;
	}
}
