package com.elnoren.download.error;

import java.io.IOException;

/**
 * The file to download is already there.
 */
public class FileAlreadyExistException extends IOException {
	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String message) {
		super(message);
	}
}
