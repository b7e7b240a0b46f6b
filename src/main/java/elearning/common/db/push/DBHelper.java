/*
 * Manages Push.db, which keeps received push messages in the PushMessage table, with the read flag
 * stored as an integer. Upgrading from an older version drops and recreates the table, so any
 * messages stored before the upgrade are discarded.
 */
package elearning.common.db.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "Push.db";

	private static final String DB_CREATE = " CREATE TABLE "
			+ DBHelper.TABLE_NAME
			+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,typeName NVARCHAR,title NVARCHAR,content NVARCHAR,extraContent NVARCHAR,publishedTime INTEGER,hasRead INTEGER)";
	public static final String TABLE_NAME = "PushMessage";

	private static final int DB_VERSION = 2;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String dropSql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(dropSql);
		db.execSQL(DB_CREATE);
	}
}
