/*
 * Plain holder for the fields of one video, set and read through paired getters and setters. All
 * nine fields are Strings that start as null. None is validated, so links and text are kept
 * exactly as the setter received them.
 */
package com.gartetor.scholarship.document;

/**
 * A video of the resource store.
 */
public class VideoInfo {
	private String catedoc;
	private String dxid;
	private String introduction;
	private String keyword;
	private String other;
	/**
	 * The picture and video links are stored as given; nothing here fetches or checks them.
	 */
	private String picUrl;
	private String subtitles;
	private String videoLink;
	private String videoTitle;

	public String getCatedoc() {
		return catedoc;
	}

	public void setCatedoc(String catedoc) {
		this.catedoc = catedoc;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSubtitles() {
		return subtitles;
	}

	public void setSubtitles(String subtitles) {
		this.subtitles = subtitles;
	}

	public String getVideoLink() {
		return videoLink;
	}

	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
}
