/*
 * Plain holder for the details of one journal article, read and written through paired getters and
 * setters. All nine fields are Strings that start as null. None is parsed, so the values keep
 * exactly the form the setter received.
 */
package com.gartetor.scholarship.document;

/**
 * Details of a journal article.
 */
public class JournalDetailInfo {
	private String author;
	private String authorUnit;
	private String from;
	private String keyWord;
	private String kname;
	/**
	 * The page is text, not a number, so a range or an empty value is stored as given.
	 */
	private String page;
	/**
	 * The date is kept as an unparsed string; its format is whatever the caller supplies.
	 */
	private String publishDate;
	private String qihao;
	private String ssnum;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorUnit() {
		return authorUnit;
	}

	public void setAuthorUnit(String authorUnit) {
		this.authorUnit = authorUnit;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getKname() {
		return kname;
	}

	public void setKname(String kname) {
		this.kname = kname;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getQihao() {
		return qihao;
	}

	public void setQihao(String qihao) {
		this.qihao = qihao;
	}

	public String getSsnum() {
		return ssnum;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}
}
