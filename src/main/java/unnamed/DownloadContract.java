/*
 * Holds the download database's file name and schema version, and a table contract that
 * DownloadDatabase reads to build and extend the table. The name and type arrays are matched by
 * index, so entry i of COLUMN_TYPES belongs to entry i of COLUMNS.
 */
package unnamed;

import android.provider.BaseColumns;

public class DownloadContract {

    public final static String DATABASE_NAME = "chaoxingdownload.sqlite3";

    /**
     * Passed to SQLiteOpenHelper, and raising it runs onUpgrade, which adds any contract columns
     * the table lacks.
     */
    public final static int DATABASE_VERSION = 1;

    private DownloadContract(){}

    /**
     * The private constructor means only classes nested in DownloadContract can extend this.
     */
    public static abstract class TableContract implements BaseColumns {

        private TableContract() {}

        public abstract String getTableName();

        public abstract String[] getColumnNames();

        public abstract String[] getColumnTypes();

    }

    public static final class DownloadTableContract extends TableContract {

        public static final String TABLE_NAME = "downloading";

        public static final String COLUMN_ID = "id";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_EXIST_LEN = "existLen";
        public static final String COLUMN_TOTAL_LEN = "totalLen";

        public static final String[] COLUMNS = {
                COLUMN_ID,
                COLUMN_URL,
                COLUMN_EXIST_LEN,
                COLUMN_TOTAL_LEN
        };

        /**
         * Each type starts with a space because it is appended straight after its column name:
         * "url" + " text" gives "url text".
         */
        public static final String[] COLUMN_TYPES = {
                " text",
                " text",
                " integer",
                " integer",
        };

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumnNames() {
            return COLUMNS;
        }

        @Override
        public String[] getColumnTypes() {
            return COLUMN_TYPES;
        }
    }


}
