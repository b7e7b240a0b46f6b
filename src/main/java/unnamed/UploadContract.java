/*
 * Describes the upload cache SQLite database: its file name and version, plus the single table
 * schema. UploadDatabase turns that schema into CREATE and ALTER statements, with column names and
 * SQL type fragments kept in parallel arrays.
 */
package unnamed;

import android.provider.BaseColumns;

/**
 * 数据库约束类<br>
 */
public class UploadContract {

	/**
	 * 数据库的版本
	 */
	public static final int DATABASE_VERSION = 1;
	
	/**
	 * 数据库名称
	 */
	public static final String DATABASE_NAME = "uploadCache.sqlite3";
	
	/**
	 * 缓存表的版本
	 */
	public static final int CACHE_VERSION = 1;

	private UploadContract() {};
	
	/**
	 * Limited local table structure schema
	 */
	public static abstract class TableSchema implements BaseColumns {
		
		/**
		 * The constructor is private, but UploadTable can still extend this class because both are
		 * nested in UploadContract.
		 */
		private TableSchema() {}
		
		public abstract String getTableName();
		
		public abstract String[] getColumnNames();
		
		public abstract String[] getColumnTypes();
	}
	
	public static final class UploadTable extends TableSchema {
		public UploadTable(){};
		
		public static final String TABLE_NAME = "upload";
		
		public static final String COLUMN_UID = "uid";
		
		public static final String COLUMN_TITLE = "title";
		
		public static final String COLUMN_AUTHOR = "autor";
		
		public static final String COLUMN_LOCAL_PATH = "localpath";
		
		public static final String COLUMN_TYPE = "type";
	

		
		public static final String[] COLUMN_NAMES = { 
			COLUMN_UID,
			COLUMN_TITLE,
			COLUMN_AUTHOR,
			COLUMN_LOCAL_PATH,
			COLUMN_TYPE
		};
		
		/**
		 * Each entry pairs by index with COLUMN_NAMES and starts with a space, because the two are
		 * concatenated directly, giving for example "uid text". The type column defaults to 1.
		 */
		public static final String[] COLUMN_TYPES = { 
			" text",
			" text",
			" text",
			" text",
			" integer default 1 "
		};
		
		@Override
		public String getTableName() {
			return TABLE_NAME;
		}
	
		@Override
		public String[] getColumnNames() {
			return COLUMN_NAMES;
		}
	
		@Override
		public String[] getColumnTypes() {
			return COLUMN_TYPES;
		}
	}
}
