/*
 * Schema constants for the rssCache.sqlite3 database. Each table contract pairs a COLUMNS array
 * with a COLUMN_TYPES array of the same length and order, so entry i of one describes entry i of
 * the other. The getters from BaseTableContract let code that holds any table contract read the
 * table name, columns and types without knowing the concrete class. BaseColumns adds the standard
 * _ID and _COUNT names.
 */
package com.zenlevex.lib.sdk;

import android.provider.BaseColumns;

/**
 * 应用程序数据库方案定议
 */
public class RssDbContract {

	// \u6ce8\u610fDB_VERSION\u53ef\u80fd\u9700\u8981\u4fee\u6539
	public static final String DATABASE_NAME = "rssCache.sqlite3";
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 1 << 1;
	/**
	 * Shift binds tighter than |, so this is (1 << 1) | 1 = 3, meaning MODE_ONE and MODE_TWO
	 * combined.
	 */
	public static final int MODE_THREE = 1 << 1 | MODE_ONE;

	/**
	 * Single-bit masks for bits 24 through 29; for example, 1 << 24 is 16777216. They can be
	 * combined with | and tested with & without overlapping.
	 */
	public static final int FLAG_BIT_24 = 1 << 24;
	public static final int FLAG_BIT_25 = 1 << 25;
	public static final int FLAG_BIT_26 = 1 << 26;
	public static final int FLAG_BIT_27 = 1 << 27;
	public static final int FLAG_BIT_28 = 1 << 28;
	public static final int FLAG_BIT_29 = 1 << 29;

	public static final int DB_VERSION = 21;

	private RssDbContract() {
	}

	/**
	 * 应用程序数据库表字段定议
	 */
	public abstract static class BaseTableContract implements BaseColumns {
		/**
		 * Being private, this constructor can be called only from classes nested in RssDbContract,
		 * so only the table contracts in this file can extend it.
		 */
		private BaseTableContract() {
		}

		abstract public String getTableName();

		abstract public String[] getColumns();

		abstract public String[] getColumnTypes();
	}

	public static final class BookDownloadAssistTable extends BaseTableContract {
		/**
		 * These fields are not final, and COLUMNS copies their values when the class loads;
		 * assigning a new value to a COLUMN_ field later would not change COLUMNS.
		 */
		public static String TABLE_NAME = "bookDownloadAssist";
		public static String COLUMN_DX_NUMBER = "dxNumber";
		public static String COLUMN_UNIT_ID = "unitId";
		public static String COLUMN_SSID = "ssid";
		public static String COLUMN_D = "d";

		public static final String[] COLUMNS = { COLUMN_DX_NUMBER, COLUMN_UNIT_ID, COLUMN_SSID, COLUMN_D };
		/**
		 * Each type string starts with a space so it can be appended straight after its column
		 * name.
		 */
		public static final String[] COLUMN_TYPES = { " text", " text", " text", " text" };

		@Override
		public String getTableName() {
			return TABLE_NAME;
		}

		@Override
		public String[] getColumns() {
			return COLUMNS;
		}

		@Override
		public String[] getColumnTypes() {
			return COLUMN_TYPES;
		}
	}

	/***
	 * 应用程序数据库表之微博用户表SQL指令集定义
	 */
	public static final class WeiboUserTable extends BaseTableContract {
		/**
		 * The platform, expires_time and isOpen columns are integers; the rest are text.
		 */
		public static final String TABLE_NAME = "t_weibouser";

		public static final String COLUMN_TOKEN = "token";
		public static final String COLUMN_SECRET = "secret";
		public static final String COLUMN_PLATFORM = "platform";
		public static final String COLUMN_EXPIRES_TIME = "expires_time";
		public static final String COLUMN_OWNER = "owner";
		public static final String COLUMN_USERNAME = "username";
		public static final String COLUMN_IS_OPEN = "isOpen";

		public static final String[] COLUMNS = { COLUMN_TOKEN, COLUMN_SECRET, COLUMN_PLATFORM, COLUMN_EXPIRES_TIME,
				COLUMN_OWNER, COLUMN_USERNAME, COLUMN_IS_OPEN };

		public static final String[] COLUMN_TYPES = { " text", " text", " integer", " integer", " text", " text",
				" integer" };

		@Override
		public String getTableName() {
			return TABLE_NAME;
		}

		@Override
		public String[] getColumns() {
			return COLUMNS;
		}

		@Override
		public String[] getColumnTypes() {
			return COLUMN_TYPES;
		}
	}

	/***
	 * 应用程序数据库表之扫描书籍记录表SQL指令集定义
	 */
	public static final class ScannedRecordsTable extends BaseTableContract {
		/**
		 * ssnum is the primary key, isbn and dxid must not be null, and insertTime is stored as an
		 * integer.
		 */
		public static final String TABLE_NAME = "scannedRecords";

		public static final String COLUMN_SSNUM = "ssnum";
		public static final String COLUMN_TITLE = "title";
		public static final String COLUMN_AUTHOR = "author";
		public static final String COLUMN_ISBN = "isbn";
		public static final String COLUMN_DXID = "dxid";
		public static final String COLUMN_COVER_URL = "coverUrl";
		public static final String COLUMN_YEAR = "year";
		public static final String COLUMN_PUBLISHER = "publisher";
		public static final String COLUMN_INTRODUCE = "introduce";
		public static final String COLUMN_OWNER = "owner";
		public static final String COLUMN_INSERT_TIME = "insertTime";

		public static String[] COLUMNS = { COLUMN_SSNUM, COLUMN_TITLE, COLUMN_AUTHOR, COLUMN_ISBN, COLUMN_DXID,
				COLUMN_COVER_URL, COLUMN_YEAR, COLUMN_PUBLISHER, COLUMN_INTRODUCE, COLUMN_OWNER, COLUMN_INSERT_TIME, };

		/**
		 * The trailing commas here and in COLUMNS add no element, so both arrays hold 11 entries.
		 */
		public static String[] COLUMN_TYPES = { " text not null primary key", " text", " text", " text not null",
				" text not null", " text", " text", " text", " text", " text", " integer", };

		@Override
		public String getTableName() {
			return TABLE_NAME;
		}

		@Override
		public String[] getColumns() {
			return COLUMNS;
		}

		@Override
		public String[] getColumnTypes() {
			return COLUMN_TYPES;
		}
	}
}
