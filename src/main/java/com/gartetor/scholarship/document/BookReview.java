/*
 * Mutable record of one review: ids as ints that default to 0, text fields as strings that default
 * to null, no logic.
 */
package com.gartetor.scholarship.document;

/**
 * A reader's review of a book.
 */
public class BookReview {
	private String detail;
	private String dxid;
	private int id;
	/**
	 * Kept as the string received; nothing here parses or formats the time.
	 */
	private String inserttime;
	private String title;
	/**
	 * userId and username are set separately, so nothing keeps them consistent.
	 */
	private int userId;
	private String username;

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getInserttime() {
		return inserttime;
	}

	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
