package com.elnoren.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.document.Book;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class SqliteShelfDao implements ShelfDao, BookDao {

	public static final Mapper<Book> BOOK_INFO_MAPPER = new Mapper<Book>() {
		@Override
		public Book map(Cursor c) {
			Book book = new Book();
			book.ssid = c.getString(c.getColumnIndex("ssid"));
			book.title = c.getString(c.getColumnIndex("title"));
			book.author = c.getString(c.getColumnIndex("author"));
			book.publisher = c.getString(c.getColumnIndex("publisher"));
			book.publishdate = c.getString(c.getColumnIndex("publishdate"));
			book.pageNum = c.getString(c.getColumnIndex("pageNum"));
			book.book_source = c.getInt(c.getColumnIndex("book_source"));
			book.cover = c.getString(c.getColumnIndex("cover"));
			book.subject = c.getString(c.getColumnIndex("subject"));
			book.bookType = c.getInt(c.getColumnIndex("bookType"));
			book.bookProtocol = c.getString(c.getColumnIndex("bookProtocol"));
			book.pdzUrl = c.getString(c.getColumnIndex("pdzUrl"));
			book.classify = c.getString(c.getColumnIndex("classify"));
			book.completed = c.getInt(c.getColumnIndex("completed"));
			book.fromType = c.getInt(c.getColumnIndex("fromType"));
			book.bookPath = c.getString(c.getColumnIndex("bookPath"));
			return book;
		}
	};

	private final ShelfDatabase database;

	@Inject
	public SqliteShelfDao(Context context) {
		database = ShelfDatabase.getInstance(context);
	}

	@Override
	public boolean isExist(String ssid) {
		Cursor c = database.getReadableDatabase().rawQuery("select 1 from shelf where ssid = ?", new String[] { ssid });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	@Override
	public void insert(Book book) {
		ContentValues v = new ContentValues();
		v.put("ssid", book.ssid);
		v.put("title", book.title);
		v.put("author", book.author);
		v.put("publisher", book.publisher);
		v.put("publishdate", book.publishdate);
		v.put("pageNum", book.pageNum);
		v.put("book_source", book.book_source);
		v.put("cover", book.cover);
		v.put("subject", book.subject);
		v.put("bookType", book.bookType);
		v.put("bookProtocol", book.bookProtocol);
		v.put("pdzUrl", book.pdzUrl);
		v.put("classify", book.classify);
		v.put("completed", book.completed);
		v.put("fromType", book.fromType);
		v.put("bookPath", book.bookPath);
		v.put("insertTime", System.currentTimeMillis());
		database.getWritableDatabase().insertWithOnConflict("shelf", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public <T> T get(String ssid, Mapper<T> mapper) {
		Cursor c = database.getReadableDatabase().rawQuery("select * from shelf where ssid = ?", new String[] { ssid });
		try {
			return c.moveToFirst() ? mapper.map(c) : null;
		} finally {
			c.close();
		}
	}

	@Override
	public <T> List<T> getAll(Mapper<T> mapper) {
		List<T> all = new ArrayList<T>();
		Cursor c = database.getReadableDatabase().rawQuery("select * from shelf order by insertTime desc", null);
		try {
			while (c.moveToNext()) {
				all.add(mapper.map(c));
			}
		} finally {
			c.close();
		}
		return all;
	}

	@Override
	public void updateCompletedFlag(String ssid, int completed) {
		ContentValues v = new ContentValues();
		v.put("completed", completed);
		database.getWritableDatabase().update("shelf", v, "ssid = ?", new String[] { ssid });
	}

	@Override
	public void updateCompletedFlag(String ssid) {
		updateCompletedFlag(ssid, 1);
	}

	@Override
	public boolean isImported(String path) {
		Cursor c = database.getReadableDatabase().rawQuery("select 1 from imported where path = ?", new String[] { path });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	@Override
	public void insertImported(String path, String ssid) {
		ContentValues v = new ContentValues();
		v.put("path", path);
		v.put("ssid", ssid);
		database.getWritableDatabase().insertWithOnConflict("imported", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
