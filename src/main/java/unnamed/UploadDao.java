/*
 * Reads and writes upload records in the upload table through the shared UploadDatabase singleton,
 * keyed by the uid column. Queries open the database with openReadableDatabase and changes use
 * initWritableDatabase. Every row read becomes an UploadFileInfo through fromCursor, which looks
 * columns up by name. insertIfAbsent inserts only when existsByUid finds no row for the uid.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.upload.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.UploadContract.UploadTable;

public class UploadDao {
	
	private static UploadDao instance;
	
	private UploadDatabase database;
	
	private UploadDao(Context context) {
		database = UploadDatabase.getInstance(context);
	}
	
	/**
	 * Creates the single instance lazily with the application context, so an Activity passed in is
	 * not held. Later calls ignore their context argument.
	 */
	public static synchronized UploadDao getInstance(Context context){
		if(instance==null){
			instance = new UploadDao(context.getApplicationContext());
		}
		return instance;
	}
	/**
	 * Returns null only when the database is not open. A failed query or no matching row gives an
	 * empty list. String.valueOf turns a null uid into the text "null", which is then matched
	 * literally.
	 */
	public List<UploadFileInfo> listByUid(String uid) {
		List<UploadFileInfo> uploadFile = null;
		SQLiteDatabase db = database.openReadableDatabase();
		if (db.isOpen()) {
			uploadFile = new ArrayList<UploadFileInfo>();
			String where = UploadTable.COLUMN_UID + " = ?";
			Cursor cursor = null;
			try {
				cursor = db.query(UploadTable.TABLE_NAME, null, where, new String[]{String.valueOf(uid)}, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ( cursor!= null) {
				if (cursor.getCount() != 0) {
					while (cursor.moveToNext()) {
						UploadFileInfo item = fromCursor(cursor);
						uploadFile.add(item);
					}
					cursor.close();
					return  uploadFile;
				} else {
					cursor.close();
				}
			}
		}
		return uploadFile;
	}

	/**
	 * Returns null if the database is not open. The cursor is closed before returning.
	 */
	public List<UploadFileInfo> listByType(int type){
		UploadFileInfo info;
		List<UploadFileInfo> ufInfos = new ArrayList<UploadFileInfo>();
		SQLiteDatabase db = database.openReadableDatabase();
		if (db.isOpen()) {
			String where = UploadTable.COLUMN_TYPE + " = ?";
			// Unlike listByUid, an exception from this query reaches the caller. The int is bound
			// as its decimal text, for example 1 as "1".
			Cursor cursor = db.query(UploadTable.TABLE_NAME, null, where, new String[]{String.valueOf(type)}, null, null, null);
			while (cursor.moveToNext()) {
				info = fromCursor(cursor);
				ufInfos.add(info);
			}
			cursor.close();
			return ufInfos;
		}
		return null;
	}

	/**
	 * Columns are found by name, so their order in the table does not matter. The cursor must
	 * already be on a row, and a null cursor yields null.
	 */
	public UploadFileInfo fromCursor(Cursor cursor) {
		UploadFileInfo uf = null;
		if (cursor != null) {
			uf = new UploadFileInfo();
			uf.setUpid(cursor.getString(cursor.getColumnIndex(UploadTable.COLUMN_UID)));
			uf.setTitle(cursor.getString(cursor.getColumnIndex(UploadTable.COLUMN_TITLE)));
			uf.setLocalPath(cursor.getString(cursor.getColumnIndex(UploadTable.COLUMN_LOCAL_PATH)));
			uf.setAutor(cursor.getString(cursor.getColumnIndex(UploadTable.COLUMN_AUTHOR)));
			uf.setFileType(cursor.getInt(cursor.getColumnIndex(UploadTable.COLUMN_TYPE)));
		}
		return uf;
	}
	
	/**
	 * Returns false when the database is closed, the query throws, or no row has this uid. Several
	 * rows with the same uid still count as one match.
	 */
	public synchronized boolean existsByUid(String uid) {
		SQLiteDatabase db = database.openReadableDatabase();
		if (!db.isOpen()) {
			return false;
		}

		String where = UploadTable.COLUMN_UID + " = ?";
		Cursor cursor = null;
		try {
			cursor = db.query(UploadTable.TABLE_NAME, null, where, new String[]{String.valueOf(uid)}, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (cursor == null) {
			return false;
		}
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	
	/**
	 * Null fields are left out so column defaults apply. The type column is written only when
	 * localPath is non-null; otherwise it defaults to 1. SQLite row ids start at 1, so a result
	 * of 0 or less, including -1 for an error, counts as failure.
	 */
	public synchronized boolean insert(UploadFileInfo uploadFileInfo) {
		boolean ret = false;
		SQLiteDatabase db = database.initWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			if(uploadFileInfo.getUpid()!=null){
				values.put(UploadTable.COLUMN_UID, uploadFileInfo.getUpid());
			}
			if(uploadFileInfo.getTitle()!=null){
				values.put(UploadTable.COLUMN_TITLE, uploadFileInfo.getTitle());
			}
			if(uploadFileInfo.getAutor()!=null){
				values.put(UploadTable.COLUMN_AUTHOR, uploadFileInfo.getAutor());
			}
			if(uploadFileInfo.getLocalPath()!=null){
				values.put(UploadTable.COLUMN_LOCAL_PATH, uploadFileInfo.getLocalPath());
			}
			if(uploadFileInfo.getLocalPath()!=null){
				values.put(UploadTable.COLUMN_TYPE, uploadFileInfo.getFileType());
			}
			try{
				if (db.insert(UploadTable.TABLE_NAME, null, values) > 0) {
					ret = true;
				} else {
					ret = false;
				}
			}catch(Exception e){
				ret = false;
				e.printStackTrace();
			}
	
		}
		return ret;
	}

	public void reset(){
		
	}
	
	/**
	 * Returns only the first matching row, in whatever order SQLite yields it, or null when
	 * nothing matches. Unlike existsByUid, query exceptions are not caught here.
	 */
	public synchronized UploadFileInfo getByUid(String id) {
		UploadFileInfo uf = null;
		SQLiteDatabase db = database.openReadableDatabase();
		if (db.isOpen()) {
			String where = UploadTable.COLUMN_UID + " = ?";
			
			Cursor cursor = db.query(UploadTable.TABLE_NAME, null, where, new String[]{id}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					uf = fromCursor(cursor);
				}
				cursor.close();
			}
		}
		return uf;
	}
	
	/**
	 * Makes two separately locked calls: the existence check runs first, and insert runs only if
	 * no row has this uid. The result of insert is not returned.
	 */
	public void insertIfAbsent(UploadFileInfo uploadFile) {
		if (!existsByUid(uploadFile.getUpid())) {
			insert(uploadFile);
		}
	}
	
	public synchronized boolean deleteAll() {
		SQLiteDatabase db = database.initWritableDatabase();
		if (db.isOpen()) {
			int count = db.delete(UploadTable.TABLE_NAME, null, null);
			return count > 0;
		} else {
			return false;
		}
	}
	
	/**
	 * Removes every row carrying this uid, not only the first, and returns true when at least one
	 * row was removed.
	 */
	public synchronized boolean deleteByUid(String id) {
		boolean ret = false;
		SQLiteDatabase db = database.initWritableDatabase();
		if (db.isOpen()) {
			String where = UploadTable.COLUMN_UID + " = ?";
			int count = db.delete(UploadTable.TABLE_NAME, where, new String []{id});
			if(count > 0) {
				ret = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}
}
