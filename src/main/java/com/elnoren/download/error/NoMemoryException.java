package com.elnoren.download.error;

import java.io.IOException;

/**
 * Not enough free space for a download.
 */
public class NoMemoryException extends IOException {
	private static final long serialVersionUID = 1L;

	public NoMemoryException(String message) {
		super(message);
	}
}
