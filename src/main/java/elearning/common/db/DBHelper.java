/*
 * Opens or creates the local SQLite database Events.db with one table, Info, whose rows hold a
 * text payload and an uploaded flag. At version 1 the create statement runs once, when the
 * database is first created.
 */
package elearning.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "Events.db";

    /**
     * The id column autoincrements, so inserts never need to supply a key.
     */
    private static final String DB_CREATE_UserInfo = " CREATE TABLE "
            + DBHelper.TABLE_NAME_Info
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT,content NVARCHAR,uploaded INTEGER)";
    public static final String TABLE_NAME_Info = "Info";

    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_CREATE_UserInfo);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
