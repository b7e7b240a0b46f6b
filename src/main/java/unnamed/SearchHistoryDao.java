/*
 * Stores and queries search-history entries in the table that ScholarshipDatabase manages. One
 * instance, built with the application context, shares the database singleton. Reads return lists
 * sorted by searchTime, newest first, and writes are synchronized on the instance and report
 * success as a boolean. exists, update and deleteByChannelAndKeyword all match a row on channel
 * and keyword together.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.scholarship.document.SearchHistory;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScholarshipSchema.SearchHistoryTable;

public class SearchHistoryDao {

	private static SearchHistoryDao instance;
	private ScholarshipDatabase dbHelper;
	
	/**
	 * createTables does nothing on an existing table, so running it here makes sure the table is
	 * there before any query; a failure is only printed.
	 */
	private SearchHistoryDao(Context context) {
		dbHelper = ScholarshipDatabase.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			dbHelper.createTables(db);
		}catch(Exception e){e.printStackTrace();}
	}
	
	public static synchronized SearchHistoryDao getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistoryDao(context.getApplicationContext());
		}
		return instance;
	}
	
    /**
     * Returns null if the database is not open; otherwise returns a list of every row, newest
     * searchTime first, which may be empty.
     */
    public List<SearchHistory> getAll() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		List<SearchHistory> searchHistorys = null;
		if (db.isOpen()) {
			Cursor cursor = db.query(SearchHistoryTable.TABLE_NAME, null, null, null,
					null, null, SearchHistoryTable.COLUMN_SEARCH_TIME + " desc");
			if (cursor != null) {
				searchHistorys = new ArrayList<SearchHistory>();
				while (cursor.moveToNext()) {
					SearchHistory searchHistory = fromCursor(cursor);
					searchHistorys.add(searchHistory);
				}
				cursor.close();
			}
		}
		return searchHistorys;
	}
    
    /**
     * Same as getAll but limited to one channel, which is passed as a bound string argument.
     */
    public List<SearchHistory> getByChannel(int channel) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		List<SearchHistory> searchHistorys = null;
		if (db.isOpen()) {
			String where = SearchHistoryTable.COLUMN_CHANNEL+" = ?";
			Cursor cursor = db.query(SearchHistoryTable.TABLE_NAME, null, where, new String[] {
					String.valueOf(channel) }, null, null, ScholarshipSchema.SearchHistoryTable.COLUMN_SEARCH_TIME+" desc");
			if (cursor != null) {
				searchHistorys = new ArrayList<SearchHistory>();
				while (cursor.moveToNext()) {
					SearchHistory searchHistory = fromCursor(cursor);
					searchHistorys.add(searchHistory);
				}
				cursor.close();
			}
		}
		return searchHistorys;
	}
    
	/**
	 * The cursor must include all four schema columns, as the null projections in this class's
	 * queries do; the cursor is not moved here.
	 */
	public SearchHistory fromCursor(Cursor cursor) {
		SearchHistory searchHistory = new SearchHistory();
		searchHistory.setKeyword(cursor.getString(cursor.getColumnIndex(SearchHistoryTable.COLUMN_KEYWORD)));
		searchHistory.setChannel(cursor.getInt(cursor.getColumnIndex(SearchHistoryTable.COLUMN_CHANNEL)));
		searchHistory.setCount(cursor.getInt(cursor.getColumnIndex(SearchHistoryTable.COLUMN_COUNT)));
		searchHistory.setSearchTime(cursor.getLong(cursor.getColumnIndex(SearchHistoryTable.COLUMN_SEARCH_TIME)));
		return searchHistory;
	}
	
	/**
	 * True when at least one row has the same channel and keyword; also false when the database is
	 * not open.
	 */
	public boolean exists(SearchHistory searchHistory) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (!db.isOpen()) {
			return result;
		}
		
		String where = ScholarshipSchema.SearchHistoryTable.COLUMN_CHANNEL+" = ? and "+ScholarshipSchema.SearchHistoryTable.COLUMN_KEYWORD+" = ?";
		
		Cursor cursor = db.query(SearchHistoryTable.TABLE_NAME, null, where,
				new String[] { String.valueOf(searchHistory.getChannel()), searchHistory.getKeyword() }, null, null, null);
		if (cursor == null) {
			result = false;
		} else {
			int count = cursor.getCount();
			cursor.close();
			result = count > 0 ? true : false;
		}
		return result;
	}
	
	/**
	 * Does not look for a row with the same channel and keyword, so inserting an entry twice
	 * stores two rows. SQLite's insert returns -1 on failure, which gives false.
	 */
	public synchronized boolean insert(SearchHistory searchHistory) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {

			ContentValues values = new ContentValues();
			values.put(SearchHistoryTable.COLUMN_KEYWORD, searchHistory.getKeyword());
			values.put(SearchHistoryTable.COLUMN_CHANNEL, searchHistory.getChannel());
			values.put(SearchHistoryTable.COLUMN_COUNT, searchHistory.getCount());
			values.put(SearchHistoryTable.COLUMN_SEARCH_TIME, searchHistory.getSearchTime());
			
			if (db.insert(SearchHistoryTable.TABLE_NAME, null, values) > 0) {
				result=true;
			}
		}
		return result;
	}

	/**
	 * Returns false when no row matches, for example for an entry whose channel and keyword were
	 * never inserted.
	 */
	public synchronized boolean update(SearchHistory searchHistory) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(SearchHistoryTable.COLUMN_KEYWORD, searchHistory.getKeyword());
			values.put(SearchHistoryTable.COLUMN_CHANNEL, searchHistory.getChannel());
			values.put(SearchHistoryTable.COLUMN_COUNT, searchHistory.getCount());
			values.put(SearchHistoryTable.COLUMN_SEARCH_TIME, searchHistory.getSearchTime());
			
			// Matches on channel and keyword, so only the row of this entry's channel gets the new
			// values.
			String where = SearchHistoryTable.COLUMN_CHANNEL+" = ? and "+SearchHistoryTable.COLUMN_KEYWORD+" = ?";
			
			if (db.update(SearchHistoryTable.TABLE_NAME, values, where,
					new String[] { String.valueOf(searchHistory.getChannel()), searchHistory.getKeyword() }) > 0) {
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * True only when at least one row was deleted, so an already empty table gives false.
	 */
	public synchronized boolean deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			return db.delete(SearchHistoryTable.TABLE_NAME, null, null) > 0;
		}
		return false;
	}
	
	/**
	 * Takes a long where getByChannel takes an int; both become the same decimal string, for
	 * example 3 gives "3".
	 */
	public synchronized boolean deleteByChannel(long channel) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String where = SearchHistoryTable.COLUMN_CHANNEL+" = ?";
			if (db.delete(SearchHistoryTable.TABLE_NAME, where,
					new String[] { String.valueOf(channel) }) > 0) {
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * Removes only that keyword within the channel; rows with the same keyword in other channels
	 * stay.
	 */
	public synchronized boolean deleteByChannelAndKeyword(long channel,String searchKey) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String where = SearchHistoryTable.COLUMN_CHANNEL+" = ? and "+SearchHistoryTable.COLUMN_KEYWORD+"=?";
			if (db.delete(SearchHistoryTable.TABLE_NAME, where,
					new String[] { String.valueOf(channel) ,searchKey}) > 0) {
				result=true;
			}
		}
		return result;
	}
}
