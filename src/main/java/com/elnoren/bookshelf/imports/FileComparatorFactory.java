/*
 * Builds the sort order for a folder listing.
 */
package com.elnoren.bookshelf.imports;

import java.io.File;
import java.util.Comparator;

public class FileComparatorFactory {

	/**
	 * Folders first, then by name ignoring case.
	 */
	public Comparator<File> createComparator() {
		return new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				// In a mixed pair the directory comes first, so a folder named z sorts before a
				// file named a.txt.
				if (f1.isDirectory() != f2.isDirectory()) {
					return f1.isDirectory() ? -1 : 1;
				}
				return f1.getName().compareToIgnoreCase(f2.getName());
			}
		};
	}
}
