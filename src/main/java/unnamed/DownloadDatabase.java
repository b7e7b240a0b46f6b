/*
 * Opens the download SQLite database through one process-wide instance and keeps the downloading
 * table in step with DownloadContract. The private SQLiteOpenHelper subclass creates the table on
 * first open. On a version change in either direction, it adds any contract columns the existing
 * table lacks. Both paths take the column list from the contract's names and types, joined by
 * index. The constructor opens the database at once, so the table is created during the first
 * getInstance call.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

public class DownloadDatabase {

    private DatabaseHelper helper = null;
    private Context context = null;
    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        this.context = context;
        this.openDatabase();
    }

    public static synchronized DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, since the instance lives as long as the process and
            // would otherwise keep the first caller's context.
            instance = new DownloadDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public void createTables(SQLiteDatabase db) {
        // IF NOT EXISTS turns this into a no-op for an existing table; here it builds CREATE TABLE
        // IF NOT EXISTS downloading(id text,url text,existLen integer,totalLen integer).
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + DownloadContract.DownloadTableContract.TABLE_NAME + "("
                + buildColumnDefinitions(new DownloadContract.DownloadTableContract()) + ")");
    }

    /**
     * Joins names and types pairwise with commas, and returns an empty string if either array is
     * null or empty. The types array must be at least as long as the names array.
     */
    private String buildColumnDefinitions(DownloadContract.TableContract table) {
        StringBuffer sbCreate = new StringBuffer();
        String[] columns = table.getColumnNames();
        String[] types = table.getColumnTypes();

        if (columns == null || types == null || columns.length <= 0 || types.length <= 0) {
            return sbCreate.toString();
        }
        // The first pair is written before the loop, so commas go only between pairs.
        sbCreate.append(columns[0]).append(types[0]);
        for (int i = 1; i < columns.length; i++) {
            sbCreate.append(",").append(columns[i]).append(types[i]);
        }

        return sbCreate.toString();
    }

    /**
     * 判断表是否存在.
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        // A count above zero from sqlite_master means a table of that name exists.
        String querySql = "select name from sqlite_master where type='table' and name = '"
                + tableName + "'";
        Cursor cursor = db.rawQuery(querySql, null);

        boolean contain = false;

        if (cursor != null) {
            contain = cursor.getCount() > 0;
            cursor.close();
        }

        return contain;
    }

    /**
     * 添加缺少的字段.
     */
    private boolean addMissingColumns(SQLiteDatabase db, DownloadContract.TableContract table, String tableName) {

        // A null name falls back to the contract's own table name; onUpgrade relies on this by
        // passing null.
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

        boolean altered = false;

        if (cursor != null) {
            StringBuffer sbAdd = new StringBuffer(" ADD ");
            String oldColumnName = null;
            int v = 0;
            // Sized from the row count so every existing column name fits.
            String[] oldColumn = new String[cursor.getCount()];

            while (cursor.moveToNext()) {
                oldColumn[v] = cursor.getString(cursor.getColumnIndex("name"));
                v++;
            }

            cursor.close();

            String[] columns = table.getColumnNames();
            String[] columnstype = table.getColumnTypes();
            int len1 = columns.length;

            for (int i = 0; i < len1; i++) {
                String s = columns[i];

                // keep only the " ADD " prefix
                sbAdd.setLength(5);

                boolean ishave = false;

                // Linear search over existing names using case-sensitive String.equals.
                for (int j = 0; j < oldColumn.length; j++) {
                    oldColumnName = oldColumn[j];

                    if (oldColumnName.equals(s)) {
                        ishave = true;
                        break;
                    }

                }

                // Each missing column gets its own statement. If only totalLen is missing, the
                // result is ALTER TABLE downloading ADD totalLen integer. sbAdd was cut back to
                // its prefix above, so names from earlier iterations do not pile up.
                if (!ishave) {
                    sbAdd.append(s).append(columnstype[i]);
                    db.execSQL("ALTER TABLE " + tableName
                            + sbAdd.toString());
                    altered = true;
                }
            }
        }

        // True if at least one column was added.
        return altered;
    }

    /**
     * Same as openDatabase: creates the shared helper on first use and returns a writable handle.
     */
    public SQLiteDatabase getWritableDatabase() throws SQLException {
        if (helper == null) {
            helper = new DatabaseHelper(context, DownloadContract.DATABASE_NAME);
        }

        SQLiteDatabase db = helper.getWritableDatabase();

        return db;
    }

    public SQLiteDatabase openDatabase() {
        if (helper == null) {
            helper = new DatabaseHelper(context, DownloadContract.DATABASE_NAME);
        }

        SQLiteDatabase db = helper.getWritableDatabase();

        return db;
    }

    /**
     * Shares the same lazily created helper as the writable getters.
     */
    public SQLiteDatabase getReadableDatabase() {
        if (helper == null) {
            helper = new DatabaseHelper(context, DownloadContract.DATABASE_NAME);
        }

        SQLiteDatabase db = helper.getReadableDatabase();

        return db;
    }

    public void release() {
    }

    /**
     * A non-static inner class, so it can call the enclosing instance's createTables, tableExists
     * and addMissingColumns.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
            super(context, name, factory, version);
        }

        public DatabaseHelper(Context context, String name) {
            this(context, name, DownloadContract.DATABASE_VERSION);
        }

        public DatabaseHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        /**
         * Sends downgrades down the same column-adding path instead of SQLiteOpenHelper's default
         * downgrade handling, which throws.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DownloadContract.TableContract contract = null;

            // Columns are added only when the table already exists; this path creates no table.
            if (tableExists(db, DownloadContract.DownloadTableContract.TABLE_NAME)) {
                contract = new DownloadContract.DownloadTableContract();
                addMissingColumns(db, contract, null);
            }
        }
    }
}
