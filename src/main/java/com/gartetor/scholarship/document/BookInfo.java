/*
 * Plain mutable holder of twelve strings with matching getters and setters and no logic; every
 * field is null until set and nothing checks or converts what is stored.
 */
package com.gartetor.scholarship.document;

/**
 * A book in a list of hot or recommended books.
 */
public class BookInfo {
	private String author;
	private String dxid;
	/**
	 * href and imgLink are stored as given, without resolving relative links.
	 */
	private String href;
	private String imgLink;
	private String isbn;
	/**
	 * isbn, issn, magid and npid are independent strings; nothing requires any of them to be set.
	 */
	private String issn;
	private String magid;
	private String npid;
	private String period;
	private String seriesName;
	private String ssnum;
	private String title;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getImgLink() {
		return imgLink;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getIssn() {
		return issn;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public String getMagid() {
		return magid;
	}

	public void setMagid(String magid) {
		this.magid = magid;
	}

	public String getNpid() {
		return npid;
	}

	public void setNpid(String npid) {
		this.npid = npid;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getSsnum() {
		return ssnum;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
