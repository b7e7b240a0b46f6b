/*
 * Holds one issue's date and link as two unchecked strings, both null until set.
 */
package com.gartetor.scholarship.document;

/**
 * An issue of a newspaper.
 */
public class NPCatalogInfo {
	private String date;
	private String url;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
