/*
 * Opens the SQLite file and creates the upload and download record tables the first time it is
 * used, with one shared instance handed out by getInstance. Both tables key rows on (nid,
 * courseId), so each course node has at most one row in each table.
 */
package elearning.studyrecord.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 实现数据库的创建和版本的管理
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String NAME = "XNDX_UFS.db";
    public static final String TABLE_NAME_RECORD_DOWNLOAD = "DRecords_v3";
    public static final String TABLE_NAME_RECORD_UPLOAD = "URecords";

    private static DatabaseHelper mInstance;
    private static final int DB_VERSION = 1;

    /**
     * The composite primary key makes a second insert for the same node and course fail, which
     * INSERT OR IGNORE in DatabaseAction turns into a silent skip.
     */
    private static final String SQL_CREATE_TABLE_RECORD_DOWNLOAD = " CREATE TABLE "
            + TABLE_NAME_RECORD_DOWNLOAD + "(" + DBColumn.STUDENT_ID + " NVARCHAR(100)," + DBColumn.COURSE_ID
            + " NVARCHAR(100)," + DBColumn.COURSE_NAME + " NVARCHAR(100)," + DBColumn.NODE_ID + " NVARCHAR(100)," + DBColumn.NODE_TITLE + " NVARCHAR(100)," + DBColumn.LONG_TOTAL_DURATION
            + " INTEGER," + DBColumn.LONG_NODE_DURATION + " INTEGER," + DBColumn.LONG_REQUIRED_TIME + " INTEGER,"
            + " " + DBColumn.LAST_STUDY_TIME + " INTEGER,PRIMARY KEY (" + DBColumn.NODE_ID + "," + DBColumn.COURSE_ID + ") )";


    /**
     * The uploaded column holds 0 for unsent rows and 1 once marked.
     */
    private static final String SQL_CREATE_TABLE_RECORD_UPLOAD = " CREATE TABLE "
            + TABLE_NAME_RECORD_UPLOAD + "(" + DBColumn.STUDENT_ID + " NVARCHAR(100)," + DBColumn.COURSE_ID
            + " NVARCHAR(100)," + DBColumn.NODE_ID + " NVARCHAR(100)," + DBColumn.NODE_TITLE + " NVARCHAR(100),"
            + DBColumn.START_TIME + " INTEGER," + DBColumn.END_TIME + " INTEGER,"
            + DBColumn.LONG_DURATION + " INTEGER,"
            + DBColumn.IS_UPLOADED + " INTEGER, PRIMARY KEY (" + DBColumn.NODE_ID + "," + DBColumn.COURSE_ID + ") )";

    /**
     * The context is only used on the first call that creates the instance.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new DatabaseHelper(context);
                }
            }
        }
        return mInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sd) {
        sd.execSQL(SQL_CREATE_TABLE_RECORD_UPLOAD);
        sd.execSQL(SQL_CREATE_TABLE_RECORD_DOWNLOAD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int j) {
        // A version change drops the upload table and both download table names, then recreates
        // empty tables. Any stored records, including unsent ones, are lost.
        db.execSQL("DROP TABLE IF EXISTS "
                + TABLE_NAME_RECORD_UPLOAD);
        db.execSQL("DROP TABLE IF EXISTS DRecords");
        db.execSQL("DROP TABLE IF EXISTS DRecords_v3");
        db.execSQL(SQL_CREATE_TABLE_RECORD_UPLOAD);
        db.execSQL(SQL_CREATE_TABLE_RECORD_DOWNLOAD);
    }

}
