/*
 * Owns the SQLite file for the upload cache as an application-wide singleton. A private
 * SQLiteOpenHelper subclass is created lazily on the first open call. The constructor already
 * opens the database for writing, so the file is created or migrated when getInstance is first
 * called. The schema comes from UploadContract.UploadTable: onCreate creates the table, while
 * onUpgrade and onDowngrade only add the columns an existing table lacks.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

import unnamed.UploadContract.TableSchema;
import unnamed.UploadContract.UploadTable;

public class UploadDatabase {

	private UploadDatabaseHelper helper = null;
	private Context context = null;

	private static UploadDatabase instance;

	private UploadDatabase(Context context) {
		this.context = context;
		// Opening here makes SQLiteOpenHelper run onCreate or onUpgrade straight away instead of
		// on the first DAO call.
		initWritableDatabase();
	}
	
	public static synchronized UploadDatabase getInstance(Context context){
		if(instance==null){
			instance = new UploadDatabase(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * tableName only guards against null; the statement always targets UploadTable, for example
	 * CREATE TABLE IF NOT EXISTS "upload"(uid text,title text,autor text,localpath text,type
	 * integer default 1 ). IF NOT EXISTS makes a repeated call a no-op.
	 */
	public void createTable(SQLiteDatabase db, String tableName) {
		if (tableName != null) {
			 db.execSQL("CREATE TABLE IF NOT EXISTS \""+ UploadTable.TABLE_NAME+"\"(" + buildColumnDefinitions(new UploadTable()) +")");
		}
	}
	
	private String buildColumnDefinitions(TableSchema table) {
		StringBuffer sbCreate = new StringBuffer();
		String[] columns = table.getColumnNames();
		String[] types = table.getColumnTypes();

		// Null or empty arrays yield an empty string. types must be at least as long as columns,
		// or the loop indexes past its end.
		if (!(columns == null || types == null || columns.length <= 0|| types.length <= 0)) {
			sbCreate.append(columns[0]).append(types[0]);
			for (int i = 1; i < columns.length; i++) {
				sbCreate.append(",").append(columns[i]).append(types[i]);
			}
		}

		return sbCreate.toString();
	}
	
	private boolean tableExists(SQLiteDatabase db, String tableName) {
		boolean contain = false;
		String querySql = "select name from sqlite_master where type='table' and name = ?";
		Cursor cursor = db.rawQuery(querySql, new String[]{tableName});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				contain = true;
			} else {
				contain = false;
			}
			cursor.close();
		}
		return contain;
	}
	
	private boolean addMissingColumns(SQLiteDatabase db, TableSchema table, String tableName) {
		boolean altered = false;
		if (tableName == null) {
			tableName = table.getTableName();
		}

		Cursor cursor = null;
		try {
			String sql = "pragma table_info ("	+ tableName + ")";
			cursor = db.rawQuery(sql, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		if (cursor != null) {
			String newCol;
			String oldCol;
			StringBuffer sbAdd = new StringBuffer(" ADD ");
			String[] oldColumns = new String[cursor.getCount()];

			for (int i = 0; cursor.moveToNext(); i++) {
				oldColumns[i] = cursor.getString(cursor.getColumnIndex("name"));
			}
			cursor.close();
			String[] newColumns = table.getColumnNames();
			String[] newTypes = table.getColumnTypes();
			for (int i = 0; i < newColumns.length; i++) {
				newCol = newColumns[i];
				// keep only the " ADD " prefix before appending the next column
				sbAdd.setLength(5);
				boolean has = false;
				for (int j = 0; j < oldColumns.length; j++) {
					oldCol = oldColumns[j];
					if (oldCol.equals(newCol)) {
						has = true;
						break;
					}
				}
				if (!has) {
					sbAdd.append(newCol).append(newTypes[i]);
					// Each missing column gets its own ALTER TABLE, for example ALTER TABLE upload
					// ADD type integer default 1 when type is absent. Columns are only added,
					// never dropped or retyped.
					db.execSQL("ALTER TABLE " + tableName + sbAdd.toString());
					altered = true;
				}
			}

		}
		return altered;
	}
	
	private class UploadDatabaseHelper extends SQLiteOpenHelper {

		public UploadDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		public UploadDatabaseHelper(Context context, String name) {
			this(context, name, UploadContract.DATABASE_VERSION);
		}

		public UploadDatabaseHelper(Context context, String name, int version) {
			this(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db,	UploadTable.TABLE_NAME);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only an existing table is migrated; if the table is missing, nothing here creates
			// it.
			if (tableExists(db,	UploadTable.TABLE_NAME)) {
				addMissingColumns(db, new UploadTable(), null);
			}
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion,	int newVersion) {
			// A downgrade runs the same add-only migration, so a lower version number does not
			// make SQLiteOpenHelper throw.
			onUpgrade(db, oldVersion, newVersion);
		}

	}

	public SQLiteDatabase openWritableDatabase() throws SQLException {
		if (helper == null) {
			helper = new UploadDatabaseHelper(context, UploadContract.DATABASE_NAME);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		return db;
	}

	public SQLiteDatabase initWritableDatabase() {
		if (helper == null) {
			helper = new UploadDatabaseHelper(context,	UploadContract.DATABASE_NAME);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		return db;
	}

	public SQLiteDatabase openReadableDatabase() {
		if (helper == null) {
			helper = new UploadDatabaseHelper(context,	UploadContract.DATABASE_NAME);
		}
		SQLiteDatabase db = helper.getReadableDatabase();
		return db;
	}

	public void close() {

	}

}
