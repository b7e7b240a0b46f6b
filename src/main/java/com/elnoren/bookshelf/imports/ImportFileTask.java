/*
 * Background task that turns each chosen file into a Book record. It inserts a shelf entry when
 * none with that ssid exists and always records the path in the book DAO. Setters must be called
 * before execute. Each file is flagged imported and published as it finishes, and the result is
 * the number of files handled before any cancellation.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;

import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.gartetor.task.MyAsyncTask;

import java.io.File;
import java.util.List;

/**
 * Puts found book files on the shelf; each file is reported when done, marked imported when it
 * went on the shelf.
 */
public class ImportFileTask extends MyAsyncTask<Void, ImportFileInfo, Integer> {
	private final Context context;
	private String deviceId;
	private BookDao bookDao;
	private ShelfDao shelfDao;
	private List<ImportFileInfo> importFiles;

	public ImportFileTask(Context context) {
		this.context = context;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setBookDao(BookDao bookDao) {
		this.bookDao = bookDao;
	}

	public void setShelfDao(ShelfDao shelfDao) {
		this.shelfDao = shelfDao;
	}

	public void setImportFiles(List<ImportFileInfo> importFiles) {
		this.importFiles = importFiles;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int count = 0;
		for (ImportFileInfo file : importFiles) {
			if (isCancelled()) {
				break;
			}
			Book book = new Book();
			// a local file has no library id: the device and the path name it
			book.ssid = Integer.toHexString((deviceId + file.getPath()).hashCode());
			String name = file.getName();
			// The name is cut at the last dot, so "notes.v2.txt" becomes "notes.v2"; a name whose
			// only dot is at index 0, such as ".txt", stays whole.
			book.title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
			book.bookType = bookType(file);
			book.bookPath = file.getPath();
			book.completed = 1;
			book.fromType = 1;
			// Re-importing an existing ssid leaves the shelf entry untouched, but the path is
			// still recorded and the file still counted.
			if (!shelfDao.isExist(book.ssid)) {
				shelfDao.insert(book);
			}
			bookDao.insertImported(file.getPath(), book.ssid);
			file.setImported(true);
			count++;
			publishProgress(file);
		}
		return count;
	}

	/**
	 * Type codes by extension, checked in this order: epub 1, pdf 2, pdg 3, txt 4, cxb 6, anything
	 * else 0.
	 */
	private static int bookType(File file) {
		if (BookFileFilter.isEpubBook(file)) {
			return 1;
		} else if (BookFileFilter.isPdfBook(file)) {
			return 2;
		} else if (file.getName().toLowerCase().endsWith(".pdg")) {
			return 3;
		} else if (BookFileFilter.isTxtBook(file)) {
			return 4;
		} else if (BookFileFilter.isCxbBook(file)) {
			return 6;
		}
		return 0;
	}
}
