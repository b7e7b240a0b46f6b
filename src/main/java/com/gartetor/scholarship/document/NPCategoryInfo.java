/*
 * Plain holder for one newspaper listed under a category, set and read through getters and
 * setters. All five fields are Strings that start as null.
 */
package com.gartetor.scholarship.document;

/**
 * A newspaper in a newspaper category.
 */
public class NPCategoryInfo {
	/**
	 * The image link is stored as given; nothing here loads or checks it.
	 */
	private String imgLink;
	private String issn;
	private String npid;
	private String npname;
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

	public String getNpid() {
		return npid;
	}

	public void setNpid(String npid) {
		this.npid = npid;
	}

	public String getNpname() {
		return npname;
	}

	public void setNpname(String npname) {
		this.npname = npname;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}
}
