/*
 * Process-wide singleton for the bookDownloadAssist table, reached through RssDbAdapter. The
 * constructor creates the table before first use. Reads map each row's four text columns into a
 * BookDownloadAssistInfo: get and getByDxNumber return the first match, getAll returns every row,
 * and an empty result gives null rather than an empty object or list. Writes are keyed by ssid,
 * insertOrUpdate picks insert or update, and the write methods are synchronized on the instance.
 */
package com.zenlevex.lib.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlevex.lib.sdk.RssDbContract.BookDownloadAssistTable;

import java.util.ArrayList;
import java.util.List;

public class SqliteBookDownloadAssistDao {
	private static SqliteBookDownloadAssistDao mInstance;
	private RssDbAdapter mDbAdapter;

	private SqliteBookDownloadAssistDao(Context context) {
		mDbAdapter = RssDbAdapter.getInstance(context);

		// The table is created at construction; any exception is printed and swallowed, so
		// getInstance still returns a DAO.
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (db != null) {
			try {
				mDbAdapter.createBookDownloadAssistTable(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized SqliteBookDownloadAssistDao getInstance(Context context) {
		if (mInstance == null) {
			// The application context, not the caller's, is what reaches RssDbAdapter for the life
			// of the singleton.
			mInstance = new SqliteBookDownloadAssistDao(context.getApplicationContext());
		}
		return mInstance;
	}

	public void close() {
	}

	public BookDownloadAssistInfo get(String ssid) {
		BookDownloadAssistInfo bean = null;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		// A closed database gives null, the same as when no row is found.
		if (db.isOpen()) {
			String selection = BookDownloadAssistTable.COLUMN_SSID + " = ?";

			Cursor cursor = db.query(BookDownloadAssistTable.TABLE_NAME, null, selection, new String[] { ssid }, null,
					null, null);
			if (cursor != null) {
				// No match returns null, so callers must check for null before using the result.
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					bean = new BookDownloadAssistInfo();
					// The column types declare no key, so several rows can share an ssid; only the
					// first row the cursor returns is read.
					if (cursor.moveToFirst()) {
						// Column positions are looked up by name, so the mapping does not depend
						// on the table's column order.
						bean.setDxNumber(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_DX_NUMBER)));
						bean.setUnitid(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_UNIT_ID)));
						bean.setSsid(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_SSID)));
						bean.setD(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_D)));
					}
					cursor.close();
				}
			}
		}
		return bean;
	}

	public BookDownloadAssistInfo getByDxNumber(String dxNumber) {
		BookDownloadAssistInfo bean = null;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (db.isOpen()) {
			String selection = BookDownloadAssistTable.COLUMN_DX_NUMBER + " = ?";

			// Same as get, but matched on dxNumber; with duplicates, the first returned row wins.
			Cursor cursor = db.query(BookDownloadAssistTable.TABLE_NAME, null, selection, new String[] { dxNumber },
					null, null, null);
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					bean = new BookDownloadAssistInfo();
					if (cursor.moveToFirst()) {
						bean.setDxNumber(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_DX_NUMBER)));
						bean.setUnitid(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_UNIT_ID)));
						bean.setSsid(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_SSID)));
						bean.setD(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_D)));
					}
					cursor.close();
				}
			}
		}
		return bean;
	}

	public List<BookDownloadAssistInfo> getAll() {
		List<BookDownloadAssistInfo> beans = null;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (db.isOpen()) {
			// No ordering is given, so the list follows whatever row order SQLite returns.
			Cursor cursor = db.query(BookDownloadAssistTable.TABLE_NAME, null, null, null, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					beans = new ArrayList<BookDownloadAssistInfo>();
					// The cursor starts before the first row, so moveToNext visits each row
					// exactly once.
					while (cursor.moveToNext()) {
						BookDownloadAssistInfo bean = new BookDownloadAssistInfo();
						bean.setDxNumber(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_DX_NUMBER)));
						bean.setUnitid(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_UNIT_ID)));
						bean.setSsid(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_SSID)));
						bean.setD(cursor.getString(cursor.getColumnIndex(BookDownloadAssistTable.COLUMN_D)));
						beans.add(bean);
					}
					cursor.close();
				}
			}
		}
		// Null here means the table was empty or the database was closed, not that the list is
		// empty.
		return beans;
	}

	public boolean exist(String ssid) {
		boolean ret = true;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (!db.isOpen()) {
			ret = false;
		} else {
			String selection = BookDownloadAssistTable.COLUMN_SSID + " = ?";
			Cursor cursor = db.query(BookDownloadAssistTable.TABLE_NAME, null, selection, new String[] { ssid }, null,
					null, null);
			if (cursor == null) {
				ret = false;
			} else {
				// Any number of matching rows, one or more, counts as existing.
				ret = cursor.getCount() > 0 ? true : false;
				cursor.close();
			}
		}
		return ret;
	}

	public boolean existDxNumber(String dxNumber) {
		boolean ret = true;
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if (!db.isOpen()) {
			ret = false;
		} else {
			String selection = BookDownloadAssistTable.COLUMN_DX_NUMBER + " = ?";
			// Same test as exist, but against dxNumber instead of ssid.
			Cursor cursor = db.query(BookDownloadAssistTable.TABLE_NAME, null, selection, new String[] { dxNumber },
					null, null, null);
			if (cursor == null) {
				ret = false;
			} else {
				ret = cursor.getCount() > 0 ? true : false;
				cursor.close();
			}
		}
		return ret;
	}

	public boolean insertOrUpdate(BookDownloadAssistInfo bean) {
		// Choice is by ssid. An existing ssid makes update rewrite all four columns of every row
		// with that ssid; otherwise a new row is inserted.
		if (exist(bean.getSsid())) {
			return update(bean);
		} else {
			return insert(bean);
		}
	}

	public synchronized boolean insert(BookDownloadAssistInfo bean) {
		boolean ret = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(BookDownloadAssistTable.COLUMN_DX_NUMBER, bean.getDxNumber());
			values.put(BookDownloadAssistTable.COLUMN_UNIT_ID, bean.getUnitid());
			values.put(BookDownloadAssistTable.COLUMN_SSID, bean.getSsid());
			values.put(BookDownloadAssistTable.COLUMN_D, bean.getD());
			long id = db.insert(BookDownloadAssistTable.TABLE_NAME, null, values);
			// SQLiteDatabase.insert returns -1 on failure and a positive rowid on success, so only
			// success gives true.
			ret = (id > 0) ? true : false;
		}
		return ret;
	}

	public synchronized boolean update(BookDownloadAssistInfo bean) {
		boolean ret = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (db.isOpen()) {
			String selection = BookDownloadAssistTable.COLUMN_SSID + " = ?";
			ContentValues values = new ContentValues();
			values.put(BookDownloadAssistTable.COLUMN_DX_NUMBER, bean.getDxNumber());
			values.put(BookDownloadAssistTable.COLUMN_UNIT_ID, bean.getUnitid());
			values.put(BookDownloadAssistTable.COLUMN_SSID, bean.getSsid());
			values.put(BookDownloadAssistTable.COLUMN_D, bean.getD());
			// All four columns are rewritten, ssid included with its same value; the result counts
			// every row that matched.
			long rows = db.update(BookDownloadAssistTable.TABLE_NAME, values, selection,
					new String[] { bean.getSsid() });
			ret = (rows > 0) ? true : false;
		}
		return ret;
	}

	public synchronized boolean deleteAll() {
		boolean ret = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (db.isOpen()) {
			long id = db.delete(BookDownloadAssistTable.TABLE_NAME, null, null);
			// The result is the number of deleted rows, so clearing a table that is already empty
			// returns false; for example, 0 rows deleted gives false and 3 deleted gives true.
			ret = (id > 0) ? true : false;
		}
		return ret;
	}

	public synchronized boolean delete(String ssid) {
		boolean ret = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if (db.isOpen()) {
			String selection = BookDownloadAssistTable.COLUMN_SSID + " = ?";
			long id = db.delete(BookDownloadAssistTable.TABLE_NAME, selection, new String[] { ssid });
			// False when no row has this ssid; true when one or more rows were removed.
			ret = (id > 0) ? true : false;
		}
		return ret;
	}

}
