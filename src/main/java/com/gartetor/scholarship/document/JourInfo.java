/*
 * Plain holder for one journal's fields, filled and read through paired getters and setters. Every
 * field is a String that stays null until its setter runs, and no value is checked or converted.
 */
package com.gartetor.scholarship.document;

/**
 * A journal's description.
 */
public class JourInfo {
	private String classfiy;
	private String imgurl;
	private String issn;
	private String language;
	private String title;

	public String getClassfiy() {
		return classfiy;
	}

	public void setClassfiy(String classfiy) {
		this.classfiy = classfiy;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getIssn() {
		return issn;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
