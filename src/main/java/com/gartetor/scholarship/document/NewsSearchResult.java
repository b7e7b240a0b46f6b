/*
 * Plain holder for one found newspaper article: its text, publish date, title and link, all
 * Strings, null until set.
 */
package com.gartetor.scholarship.document;

/**
 * A found newspaper article.
 */
public class NewsSearchResult {
	private String content;
	/**
	 * The publish date is an unparsed string in whatever form the setter receives.
	 */
	private String publishdate;
	private String title;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
