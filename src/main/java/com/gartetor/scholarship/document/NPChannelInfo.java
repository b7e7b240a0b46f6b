/*
 * Plain holder for one newspaper entry of a channel, filled through setters and read through
 * getters. Six fields are Strings that start as null; sorder is an int.
 */
package com.gartetor.scholarship.document;

/**
 * A newspaper of a channel.
 */
public class NPChannelInfo {
	private String cover;
	private String dxid;
	/**
	 * Both times are plain strings, not parsed dates, so comparing them compares text.
	 */
	private String insertTime;
	private String npName;
	private String pubDate;
	/**
	 * The only numeric field. It reads 0 when never set, so an unset entry looks the same as one
	 * whose value is 0.
	 */
	private int sorder;
	private String url;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public String getNpName() {
		return npName;
	}

	public void setNpName(String npName) {
		this.npName = npName;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public int getSorder() {
		return sorder;
	}

	public void setSorder(int sorder) {
		this.sorder = sorder;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
