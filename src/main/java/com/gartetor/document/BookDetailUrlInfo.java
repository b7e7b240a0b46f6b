/*
 * Plain mutable holder of ten link strings with no logic: each setter stores its argument as
 * given, with no trimming or URL check, and each getter returns it, so any link never set reads as
 * null.
 */
package com.gartetor.document;

/**
 * The links of a book's detail page: full-text, online reading, download, EPUB, first pages
 * (for delivery), other copies, digests, comments, purchase and error report.
 */
public class BookDetailUrlInfo {
	/**
	 * No field is final, so one instance can be refilled; nothing resets fields that a later fill
	 * leaves out.
	 */
	private String gcurl;
	private String readurl;
	private String downurl;
	private String epuburl;
	private String firsturl;
	private String othergcurl;
	private String wenzhaiurl;
	private String commenturl;
	private String recommendBuyUrl;
	private String errorurl;

	public String getGcurl() {
		return gcurl;
	}

	public void setGcurl(String gcurl) {
		this.gcurl = gcurl;
	}

	public String getReadurl() {
		return readurl;
	}

	public void setReadurl(String readurl) {
		this.readurl = readurl;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public String getEpuburl() {
		return epuburl;
	}

	public void setEpuburl(String epuburl) {
		this.epuburl = epuburl;
	}

	public String getFirsturl() {
		return firsturl;
	}

	public void setFirsturl(String firsturl) {
		this.firsturl = firsturl;
	}

	public String getOthergcurl() {
		return othergcurl;
	}

	public void setOthergcurl(String othergcurl) {
		this.othergcurl = othergcurl;
	}

	public String getWenzhaiurl() {
		return wenzhaiurl;
	}

	public void setWenzhaiurl(String wenzhaiurl) {
		this.wenzhaiurl = wenzhaiurl;
	}

	public String getCommenturl() {
		return commenturl;
	}

	public void setCommenturl(String commenturl) {
		this.commenturl = commenturl;
	}

	public String getRecommendBuyUrl() {
		return recommendBuyUrl;
	}

	public void setRecommendBuyUrl(String recommendBuyUrl) {
		this.recommendBuyUrl = recommendBuyUrl;
	}

	public String getErrorurl() {
		return errorurl;
	}

	public void setErrorurl(String errorurl) {
		this.errorurl = errorurl;
	}
}
