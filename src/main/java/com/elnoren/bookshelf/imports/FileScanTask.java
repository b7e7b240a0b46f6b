/*
 * Background task that lists each given folder through the configured filter, sorts the entries
 * when a comparator is set, and can descend into subfolders depth-first. Every entry that is not a
 * directory is published as progress. All setters must be called before execute, because
 * doInBackground reads these fields on the worker thread; the book DAO answers whether a path is
 * already imported.
 */
package com.elnoren.bookshelf.imports;

import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.gartetor.task.MyAsyncTask;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Walks a folder and reports each accepted file as an ImportFileInfo, marked imported when the
 * shelf already has it.
 */
public class FileScanTask extends MyAsyncTask<String, File, Void> {
	private Comparator<File> comparator;
	private FileFilter fileFilter;
	private boolean recursive;
	private BookDao bookDao;
	private ShelfDao shelfDao;

	public void setComparator(Comparator<File> comparator) {
		this.comparator = comparator;
	}

	public void setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	public void setBookDao(BookDao bookDao) {
		this.bookDao = bookDao;
	}

	public void setShelfDao(ShelfDao shelfDao) {
		this.shelfDao = shelfDao;
	}

	@Override
	protected Void doInBackground(String... dirs) {
		for (String dir : dirs) {
			scan(new File(dir));
		}
		return null;
	}

	private void scan(File dir) {
		// listFiles returns null when the path is not a readable folder, so such a folder is
		// skipped quietly.
		File[] files = dir.listFiles(fileFilter);
		if (files == null) {
			return;
		}
		if (comparator != null) {
			Arrays.sort(files, comparator);
		}
		for (File file : files) {
			// Cancellation is checked for each entry. A return here ends only the current folder
			// level, and outer levels check again on their next entry.
			if (isCancelled()) {
				return;
			}
			if (file.isDirectory()) {
				if (recursive) {
					// A subfolder is scanned at its sorted place, so its files are published
					// before those of its later siblings.
					scan(file);
				}
			} else {
				publishProgress(new ImportFileInfo(file.getPath(), bookDao.isImported(file.getPath())));
			}
		}
	}
}
