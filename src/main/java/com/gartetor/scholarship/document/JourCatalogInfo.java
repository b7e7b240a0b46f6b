/*
 * Mutable name and link pair with no logic; both are null until set, and the link is kept exactly
 * as given.
 */
package com.gartetor.scholarship.document;

/**
 * An entry of a journal's catalogue.
 */
public class JourCatalogInfo {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
