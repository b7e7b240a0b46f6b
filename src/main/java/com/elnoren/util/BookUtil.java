package com.elnoren.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elnoren.core.ResourceHelper;
import com.elnoren.document.Book;

import java.io.File;

/**
 * Where a shelf book's files live (homeFolder/ssid/) and the intent that opens it in the reader.
 */
public class BookUtil {

	public static File getBookFolder(String ssid) {
		return new File(ConstantModule.homeFolder, ssid);
	}

	/**
	 * The recorded path, else homeFolder/ssid/ssid.ext by book type (0 pdz, 1 epub, 2 pdf, 3 pdg).
	 */
	public static File getBookFile(Book book) {
		if (book.bookPath != null && book.bookPath.length() > 0) {
			return new File(book.bookPath);
		}
		String[] extensions = { ".pdz", ".epub", ".pdf", ".pdg" };
		String extension = book.bookType >= 0 && book.bookType < extensions.length ? extensions[book.bookType] : "";
		return new File(getBookFolder(book.ssid), book.ssid + extension);
	}

	/**
	 * The reader intent for the book, or null (with a message unless quietly) when its file is
	 * missing.
	 */
	public static Intent createBookIntent(boolean quietly, Context context, Book book) {
		if (!getBookFile(book).exists()) {
			if (!quietly) {
				Toast.makeText(context, ResourceHelper.getStringId(context, "file_not_exists"), Toast.LENGTH_SHORT).show();
			}
			return null;
		}
		return new Intent(ConstantModule.ReaderExAction).setPackage(context.getPackageName()).putExtra("fromType", 0)
				.putExtra("ssid", book.ssid).putExtra("bookInfo", book);
	}
}
