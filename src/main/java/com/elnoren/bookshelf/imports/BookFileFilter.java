/*
 * Decides by file name alone which entries a folder scan keeps: every directory, plus files whose
 * lowercased name ends in one of the book extensions. The isXxxBook checks are public so other
 * code can classify a file the same way.
 */
package com.elnoren.bookshelf.imports;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts folders and the book files the shelf can hold.
 */
public class BookFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || isPdgBook(file) || isPdfBook(file) || isEpubBook(file) || isTxtBook(file)
				|| isCxbBook(file);
	}

	private static boolean endsWith(File file, String... extensions) {
		// Lowercasing makes the match case-insensitive, so BOOK.PDF matches .pdf.
		String name = file.getName().toLowerCase();
		for (String extension : extensions) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isPdgBook(File file) {
		return endsWith(file, ".pdg", ".pdz");
	}

	public static boolean isPdfBook(File file) {
		return endsWith(file, ".pdf");
	}

	public static boolean isEpubBook(File file) {
		return endsWith(file, ".epub");
	}

	public static boolean isTxtBook(File file) {
		return endsWith(file, ".txt");
	}

	public static boolean isCxbBook(File file) {
		return endsWith(file, ".cxb");
	}
}
