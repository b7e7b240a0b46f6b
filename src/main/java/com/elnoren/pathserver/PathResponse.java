/*
 * Built only by parse from the server's JSON object; there are no setters, and the object reaches
 * the caller as a Serializable Intent extra.
 */
package com.elnoren.pathserver;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The path server's answer for a book: what the book is and where its file is.
 */
public class PathResponse implements Serializable {
	/**
	 * Constant so serialized copies keep matching this class while its fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String bookName;
	private String author;
	private String SSId;
	private String publisher;
	private String publishDate;
	private String pages;
	private String mediaType;
	private String pdzUrl;

	public static PathResponse parse(JSONObject json) {
		PathResponse response = new PathResponse();
		// optString gives an empty string for a missing key, so these seven fields are never null.
		response.bookName = json.optString("bookname");
		response.author = json.optString("author");
		response.SSId = json.optString("ssid");
		response.publisher = json.optString("publisher");
		response.publishDate = json.optString("publishdate");
		response.pages = json.optString("pages");
		response.mediaType = json.optString("mediatype");
		// Here a missing key gives null instead, so callers can tell "no file link" from an empty
		// one.
		response.pdzUrl = json.optString("pdzurl", null);
		return response;
	}

	public String getBookName() {
		return bookName;
	}

	public String getAuthor() {
		return author;
	}

	public String getSSId() {
		return SSId;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getPages() {
		return pages;
	}

	public String getMediaType() {
		return mediaType;
	}

	public String getPdzUrl() {
		return pdzUrl;
	}
}
