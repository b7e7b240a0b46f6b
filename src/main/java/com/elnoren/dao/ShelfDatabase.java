package com.elnoren.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The shelf database: the books and the imported files.
 */
public class ShelfDatabase extends SQLiteOpenHelper {
	private static ShelfDatabase instance;

	public static synchronized ShelfDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new ShelfDatabase(context.getApplicationContext());
		}
		return instance;
	}

	private ShelfDatabase(Context context) {
		super(context, "bookshelf.sqlite3", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table shelf(ssid text primary key, title text, author text, publisher text, publishdate text,"
				+ " pageNum text, book_source integer, cover text, subject text, bookType integer, bookProtocol text,"
				+ " pdzUrl text, classify text, completed integer, fromType integer, bookPath text, insertTime integer)");
		db.execSQL("create table imported(path text primary key, ssid text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
