/*
 * Mutable Serializable record of one share; UploadService keeps it by upid and hands the same
 * object to the task manager again when a share resumes.
 */
package com.elnoren.upload.entity;

import java.io.Serializable;

/**
 * A file the reader shares to the library's server: what it is, where it is and where it goes.
 */
public class UploadFileInfo implements Serializable {
	/**
	 * Constant so serialized copies keep matching this class while its fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The two fileType values; the setter does not restrict fileType to them.
	 */
	public static final int bookType = 1;
	public static final int audioType = 2;

	/**
	 * Key for this record and its listeners in UploadService, so a second share with the same upid
	 * replaces the first's entries.
	 */
	private String upid;
	private String title;
	private String autor;
	private String localPath;
	/**
	 * New records count as books unless setFileType changes it.
	 */
	private int fileType = bookType;
	private String booksource;
	private String abstracts;
	private String uploadUrl;

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAutor() {
		return autor;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getBooksource() {
		return booksource;
	}

	public void setBooksource(String booksource) {
		this.booksource = booksource;
	}

	public String getAbstracts() {
		return abstracts;
	}

	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}
}
