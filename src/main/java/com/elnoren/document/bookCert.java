package com.elnoren.document;

/**
 * The certificate of a protected book; its key opens the book's pages.
 */
public class bookCert {
	private String bookKey;

	public String getBookKey() {
		return bookKey;
	}

	public void setBookKey(String bookKey) {
		this.bookKey = bookKey;
	}
}
