/*
 * Mutable pair with public fields; both are 0 until assigned.
 */
package com.elnoren.reader.document;

/**
 * A page of a book: its number and its kind (cover, contents, body...).
 */
public class PageInfo {
	public int pageNo;
	public int pageType;
}
