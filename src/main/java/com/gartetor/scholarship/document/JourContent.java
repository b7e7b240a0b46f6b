/*
 * Plain mutable holder of ten strings for one article, null until set, with no logic.
 */
package com.gartetor.scholarship.document;

/**
 * An article found in journals.
 */
public class JourContent {
	/**
	 * Most field names match SearchResultInfo's (author, coverUrl, from, kname, pdfUrl, title,
	 * url, year), but this class spells qihao where SearchResultInfo has qiHao, so copying between
	 * the two must map that one by hand.
	 */
	private String author;
	private String coverUrl;
	private String from;
	/**
	 * id is a string here, unlike BookReview's int id.
	 */
	private String id;
	private String kname;
	private String pdfUrl;
	private String qihao;
	private String title;
	private String url;
	private String year;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKname() {
		return kname;
	}

	public void setKname(String kname) {
		this.kname = kname;
	}

	public String getPdfUrl() {
		return pdfUrl;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}

	public String getQihao() {
		return qihao;
	}

	public void setQihao(String qihao) {
		this.qihao = qihao;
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

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
