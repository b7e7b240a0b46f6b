/*
 * Owns the single SQLite database that holds search history. getInstance builds one shared object
 * bound to the application context. Its constructor opens the database at once, so the open helper
 * runs onCreate or onUpgrade then. Table SQL is built from the parallel column and type arrays of
 * a ScholarshipSchema table definition, and version changes add any schema columns the stored
 * table lacks.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

public class ScholarshipDatabase {
	
	private DatabaseOpenHelper openHelper = null;
	private Context context = null;
	private static ScholarshipDatabase instance;

	private ScholarshipDatabase(Context context) {
		this.context = context;
		getWritableDatabase();
	}

	/**
	 * Synchronized so concurrent first calls build only one instance, which keeps the application
	 * context rather than the caller's.
	 */
	public static synchronized ScholarshipDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new ScholarshipDatabase(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * With the current schema this runs CREATE TABLE IF NOT EXISTS search_history(keyword
	 * text,channel integer,count integer,searchTime integer), so calling it on an existing table
	 * has no effect.
	 */
	public void createTables(SQLiteDatabase db) {
		StringBuffer sql= new StringBuffer("CREATE TABLE IF NOT EXISTS ");
		sql.append(ScholarshipSchema.SearchHistoryTable.TABLE_NAME).append("(").append(buildColumnDefinitions(new ScholarshipSchema.SearchHistoryTable())).append(")");
		db.execSQL(sql.toString());
	}

	/**
	 * Joins each column with its type, which already starts with a space. types needs at least as
	 * many entries as columns, and null or empty arrays give an empty string.
	 */
	private String buildColumnDefinitions(ScholarshipSchema.TableDefinition table) {
		StringBuffer sbCreate = new StringBuffer();
		String[] columns = table.getColumns();
		String[] types = table.getColumnTypes();
		if (columns != null && types != null && columns.length > 0 && types.length > 0) {
			sbCreate.append(columns[0]).append(types[0]);
			for (int i = 1; i < columns.length; i++) {
				sbCreate.append(",").append(columns[i]).append(types[i]);
			}
		}
		return sbCreate.toString();
	}

	private boolean tableExists(SQLiteDatabase db, String tableName) {
		// Counts the sqlite_master rows of type table with exactly this name.
		String querySql ="select name from sqlite_master where type='table' and name = " + "'" + tableName + "'";
		Cursor cursor = db.rawQuery(querySql, null);
		boolean contain = false;
		if (cursor != null) {
			contain = cursor.getCount() > 0 ? true : false;
			cursor.close();
		}
		return contain;
	}

	private void addMissingColumns(SQLiteDatabase db, ScholarshipSchema.TableDefinition table, String tableName) {
		if (tableName == null) {
			tableName = table.getTableName();
		}
		Cursor cursor = null;
		try {
			String sql = "pragma table_info (" + tableName + ")";
			cursor = db.rawQuery(sql, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if(cursor != null) {
			StringBuffer sbAdd = new StringBuffer(" ADD ");
			String[] oldColumns = new String[cursor.getCount()];
			int i = 0;
			while (cursor.moveToNext()) {
				oldColumns[i] = cursor.getString(cursor.getColumnIndex("name"));
				i++;
			}
			cursor.close();
			
			String[] newColumns = table.getColumns();
			String[] newTypes = table.getColumnTypes();
			// Each missing column gets its own ALTER TABLE. For example, a stored table with only
			// keyword and channel gets count and searchTime in two statements.
			for (i = 0; i < newColumns.length; i++) {
				String newCol = newColumns[i];
				// keep only the " ADD " prefix before appending the next column
				sbAdd.setLength(5);
				boolean has = false;
				for (int j = 0; j < oldColumns.length; j++) {
					String oldCol = oldColumns[j];
					if (oldCol.equals(newCol)) {
						has = true;
						break;
					}
				}
				if(!has) {
					sbAdd.append(newCol).append(newTypes[i]);
					db.execSQL("ALTER TABLE " + tableName + sbAdd.toString());
				}
			}
		}
	}
	
	private class DatabaseOpenHelper extends SQLiteOpenHelper {

		public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		public DatabaseOpenHelper(Context context, String name) {
			this(context, name, ScholarshipSchema.DATABASE_VERSION);
		}

		public DatabaseOpenHelper(Context context, String name, int version) {
			this(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only adds columns to a table that already exists; it does not create a missing one.
			if (tableExists(db, ScholarshipSchema.SearchHistoryTable.TABLE_NAME)) {
				addMissingColumns(db, new ScholarshipSchema.SearchHistoryTable(), null);
			}				
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A downgrade takes the same path, so this code only ever adds columns and never drops
			// them.
			this.onUpgrade(db, oldVersion, newVersion);
		}

	}

	public void close() {
	}

	public SQLiteDatabase openWritableDatabase() throws SQLException {
		if (openHelper == null) {
			openHelper = new DatabaseOpenHelper(context,ScholarshipSchema.DATABASE_NAME);
		}
		SQLiteDatabase db = openHelper.getWritableDatabase();
		return db;
	}

	/**
	 * 获取一个可写的数据库操作
	 */
	public SQLiteDatabase getWritableDatabase() {
		if (openHelper == null) {
			openHelper = new DatabaseOpenHelper(context, ScholarshipSchema.DATABASE_NAME);
		}
		SQLiteDatabase db = openHelper.getWritableDatabase();
		return db;
	}

	public SQLiteDatabase getReadableDatabase() {
		if (openHelper == null) {
			openHelper = new DatabaseOpenHelper(context, ScholarshipSchema.DATABASE_NAME);
		}
		SQLiteDatabase db = openHelper.getReadableDatabase();
		return db;
	}
	
}
