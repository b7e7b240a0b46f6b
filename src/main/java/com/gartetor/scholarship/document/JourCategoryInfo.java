/*
 * Plain mutable holder of seven strings with no logic; every field is null until set.
 */
package com.gartetor.scholarship.document;

/**
 * A journal in a journal category.
 */
public class JourCategoryInfo {
	/**
	 * Stored as given; nothing resolves or checks the link.
	 */
	private String imgLink;
	private String issn;
	private String kunit;
	/**
	 * Free text; nothing restricts it to a set of language codes.
	 */
	private String language;
	private String magid;
	private String magname;
	/**
	 * period is a string here, so any format the source uses is kept unchanged.
	 */
	private String period;

	public String getImgLink() {
		return imgLink;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}

	public String getIssn() {
		return issn;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public String getKunit() {
		return kunit;
	}

	public void setKunit(String kunit) {
		this.kunit = kunit;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMagid() {
		return magid;
	}

	public void setMagid(String magid) {
		this.magid = magid;
	}

	public String getMagname() {
		return magname;
	}

	public void setMagname(String magname) {
		this.magname = magname;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}
}
