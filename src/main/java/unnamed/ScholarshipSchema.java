/*
 * Names the database file and its version, and describes each table as parallel arrays of column
 * names and SQL types that ScholarshipDatabase turns into create and alter statements.
 */
package unnamed;

import android.provider.BaseColumns;

public class ScholarshipSchema {
	public static final String DATABASE_NAME = "scholarship.sqlite3";
	public static final int DATABASE_VERSION = 1;

	private ScholarshipSchema() {
	}

	public static abstract class TableDefinition implements BaseColumns {
		/**
		 * Private, so only classes nested in ScholarshipSchema can extend it.
		 */
		private TableDefinition() {
		}

		public abstract String getTableName();

		public abstract String[] getColumns();

		public abstract String[] getColumnTypes();

	}

	public static final class SearchHistoryTable extends TableDefinition {
		public static final String TABLE_NAME = "search_history";

		public static final String COLUMN_KEYWORD = "keyword";

		public static final String COLUMN_CHANNEL = "channel";

		public static final String COLUMN_COUNT = "count";

		public static final String COLUMN_SEARCH_TIME = "searchTime";

		public static final String[] COLUMNS = {COLUMN_KEYWORD,COLUMN_CHANNEL,COLUMN_COUNT,COLUMN_SEARCH_TIME};

		/**
		 * Entry i is the type of COLUMNS[i]. Each type keeps its leading space because it is
		 * appended straight after the column name.
		 */
		public static final String[] COLUMN_TYPES = {" text", " integer", " integer", " integer"};

		public String getTableName() {
			return TABLE_NAME;
		}

		public String[] getColumns() {
			return COLUMNS;
		}

		public String[] getColumnTypes() {
			return COLUMN_TYPES;
		}

	}

}
