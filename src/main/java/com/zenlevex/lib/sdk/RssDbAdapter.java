/*
 * Owns the one SQLite helper for rssCache.sqlite3 at schema version 21 and builds table DDL from
 * RssDbContract table contracts. The constructor opens a writable database at once, so the first
 * getInstance runs onCreate or onUpgrade. A new database gets only the book download assist table.
 * On a version change in either direction, the weibo user and assist tables, if present, gain the
 * contract columns they lack, and nothing is dropped or retyped.
 */
package com.zenlevex.lib.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

public class RssDbAdapter {

    private RssDbHelper mDBHelper = null;
    private Context mContext = null;
    private static RssDbAdapter mInstance;

    /**
     * Synchronized lazy singleton built with the application context, so later calls ignore their
     * context argument.
     */
    public static synchronized RssDbAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RssDbAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    private RssDbAdapter(Context context) {
        mContext = context;
        getWritableDatabase();
    }

    private class RssDbHelper extends SQLiteOpenHelper {
        public RssDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public RssDbHelper(Context context, String name) {
            // Default schema version 21 with no cursor factory; raising or lowering it triggers
            // onUpgrade or onDowngrade on existing databases.
            this(context, name, 21);
        }

        public RssDbHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // 创建正版图书书籍下载辅助信息数据表
            createBookDownloadAssistTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 微博用户缓存数据表
            if (isContainsTable(db, "t_weibouser")) {
                RssDbAdapter.this.alterTable(db, new RssDbContract.WeiboUserTable(), null);
            }
            // 正版图书书籍下载辅助信息数据表
            if (isContainsTable(db, RssDbContract.BookDownloadAssistTable.TABLE_NAME)) {
                RssDbAdapter.this.alterTable(db, new RssDbContract.BookDownloadAssistTable(), null);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Applies the same add-missing-columns pass, so opening at a lower version does not
            // reach the base class's downgrade exception.
            onUpgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * 创建正版图书扫描图书记录缓存表
     */
    public void createScannedRecordsTable(SQLiteDatabase db, String owner) {
        // Each owner gets its own table, named scannedRecords followed by the owner string and
        // double-quoted as an SQL identifier.
        StringBuffer sbSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ");
        sbSql.append("\"scannedRecords" + owner + "\"").append("(")
                .append(getCreateSql(new RssDbContract.ScannedRecordsTable()))
                .append(")");
        db.execSQL(sbSql.toString());
    }

    /**
     * 创建微博用户缓存表
     */
    public void createWeiboUserTable(SQLiteDatabase db) {
        StringBuffer sbSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ");
        sbSql.append("t_weibouser").append("(")
                .append(getCreateSql(new RssDbContract.WeiboUserTable()))
                .append(")");
        db.execSQL(sbSql.toString());
    }

    /**
     * 创建正版图书书籍下载辅助信息表
     */
    public void createBookDownloadAssistTable(SQLiteDatabase db) {
        StringBuffer sbSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ");
        sbSql.append(RssDbContract.BookDownloadAssistTable.TABLE_NAME).append("(")
                .append(getCreateSql(new RssDbContract.BookDownloadAssistTable()))
                .append(")");
        db.execSQL(sbSql.toString());
    }

    /**
     * Appends each type directly after its column name with no separator, so type strings carry
     * their own leading space: columns {id,title} with types {" INTEGER"," TEXT"} give "id
     * INTEGER,title TEXT". types must be at least as long as columns, and null or empty arrays
     * give "".
     */
    private String getCreateSql(RssDbContract.BaseTableContract tableContract) {
        StringBuffer sbCreate = new StringBuffer();

        String[] columns = tableContract.getColumns();
        String[] types = tableContract.getColumnTypes();

        if (columns != null && types != null && columns.length > 0 && types.length > 0) {
            sbCreate.append(columns[0]).append(types[0]);
            for (int i = 1; i < columns.length; i++) {
                sbCreate.append(",").append(columns[i]).append(types[i]);
            }
        }
        return sbCreate.toString();
    }

    /**
     * Looks in sqlite_master for a table of exactly this name, which is inserted between single
     * quotes in the SQL text.
     */
    private boolean isContainsTable(SQLiteDatabase sqliteDatabase, String tableName) {
        boolean rs = false;
        String querySql = "select name from sqlite_master where type='table' and name = ";
        querySql += "'" + tableName + "'";
        Cursor cursor = sqliteDatabase.rawQuery(querySql, null);
        if (cursor != null) {
            rs = cursor.getCount() > 0;
            cursor.close();
        }
        return rs;
    }

    private boolean alterTable(SQLiteDatabase db, RssDbContract.BaseTableContract targetTableContract, String tableName) {
        boolean rs = false;

        if (tableName == null) {
            tableName = targetTableContract.getTableName();
        }

        Cursor cursor = null;
        try {
            String sql = "pragma table_info (" + tableName + ")";
            cursor = db.rawQuery(sql, null);
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            StringBuffer sbAlter = new StringBuffer("ALTER TABLE ").append(tableName);
            StringBuffer sbAdd = new StringBuffer(" ADD ");

            int i = 0;
            String[] oldColumns = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                oldColumns[i] = cursor.getString(cursor.getColumnIndex("name"));

                i++;
            }
            cursor.close();

            String[] columns = targetTableContract.getColumns();
            String[] types = targetTableContract.getColumnTypes();

            String columnName;
            for (i = 0; i < columns.length; i++) {
                columnName = columns[i];
                // keep only the " ADD " prefix
                sbAdd.setLength(5);

                boolean contains = false;
                for (int j = 0; j < oldColumns.length; j++) {
                    if (oldColumns[j].equals(columnName)) {
                        contains = true;
                        break;
                    }
                }

                if (!contains) {
                    // Takes the type at the same index as the column, so the contract's two arrays
                    // must be parallel.
                    sbAdd.append(columnName).append(types[i]);
                    db.execSQL(sbAlter.toString() + sbAdd.toString());
                    rs = true;
                }
            }
        }
        return rs;
    }

    /**
     * @return the database
     */
    public SQLiteDatabase open() throws SQLException {
        // Same as getWritableDatabase: creates the helper on first use, then returns a writable
        // database.
        if (mDBHelper == null) {
            mDBHelper = new RssDbHelper(mContext, "rssCache.sqlite3");
        }
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        return db;
    }

    public SQLiteDatabase getWritableDatabase() {
        if (mDBHelper == null) {
            mDBHelper = new RssDbHelper(mContext, "rssCache.sqlite3");
        }
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        return db;
    }

    public SQLiteDatabase getReadableDatabase() {
        if (mDBHelper == null) {
            mDBHelper = new RssDbHelper(mContext, "rssCache.sqlite3");
        }
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        return db;
    }

    public void close() {
    }

}
