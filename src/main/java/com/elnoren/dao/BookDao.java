package com.elnoren.dao;

/**
 * The book files already imported to the shelf, by path.
 */
public interface BookDao {
	boolean isImported(String path);

	void insertImported(String path, String ssid);
}
