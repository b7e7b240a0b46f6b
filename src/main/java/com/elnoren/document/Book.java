package com.elnoren.document;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A book on the shelf: its identity (ssid), description, where it comes from and its local file.
 */
public class Book implements Serializable {
	private static final long serialVersionUID = 1L;

	public String ssid;
	public String title;
	public String author;
	public String publisher;
	public String publishdate;
	public String pageNum;
	public int book_source;
	public String cover;
	public String subject;
	public int bookType;
	public String bookProtocol;
	public String pdzUrl;
	public String classify;
	/** 0 not downloaded, 1 downloading, 2 complete */
	public int completed;
	public int fromType;
	public String bookPath;
	public byte[] coverData;

	public String getSsid() {
		return ssid;
	}

	public int getCompleted() {
		return completed;
	}

	/**
	 * The book's description as request parameters (for statistics).
	 */
	public List<NameValuePair> toNameValuePairs() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("ssid", ssid));
		pairs.add(new BasicNameValuePair("title", title));
		pairs.add(new BasicNameValuePair("author", author));
		pairs.add(new BasicNameValuePair("publisher", publisher));
		pairs.add(new BasicNameValuePair("bookType", String.valueOf(bookType)));
		return pairs;
	}

	@Override
	public int hashCode() {
		return ssid == null ? 0 : ssid.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Book && (ssid == null ? ((Book) o).ssid == null : ssid.equals(((Book) o).ssid));
	}
}
