/*
 * Lazily created singleton that holds one BookShelfDelegate. The delegate is null until the host
 * app sets it, and setting it again replaces the earlier one.
 */
package com.elnoren.bookshelf;

/**
 * Holds the host app's BookShelfDelegate for the bookshelf screens.
 */
public class BookShelfManager {
	private static BookShelfManager instance;
	private BookShelfDelegate bookDownloadHandler;

	public static synchronized BookShelfManager getInstance() {
		if (instance == null) {
			instance = new BookShelfManager();
		}
		return instance;
	}

	public BookShelfDelegate getBookDownloadHandler() {
		return bookDownloadHandler;
	}

	public void setBookDownloadHandler(BookShelfDelegate bookDownloadHandler) {
		this.bookDownloadHandler = bookDownloadHandler;
	}
}
