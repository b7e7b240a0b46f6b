package com.elnoren.dao;

import com.elnoren.document.Book;

import java.util.List;

/**
 * The books on the shelf, by ssid.
 */
public interface ShelfDao {
	boolean isExist(String ssid);

	void insert(Book book);

	<T> T get(String ssid, Mapper<T> mapper);

	<T> List<T> getAll(Mapper<T> mapper);

	/** Sets the book's download state: 0 none, 1 complete, 2 stopped. */
	void updateCompletedFlag(String ssid, int completed);

	/** Marks the book's download complete. */
	void updateCompletedFlag(String ssid);
}
