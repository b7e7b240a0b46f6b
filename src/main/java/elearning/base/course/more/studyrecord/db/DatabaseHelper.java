/*
 * Keeps one shared SQLite helper for the study-record database, which holds two tables. The upload
 * table stores study sessions captured on the device, keyed by node and guid. The download table
 * stores per-node records from the server, keyed by node and course. getInstance builds the helper
 * lazily with double-checked locking. onCreate builds both tables; an upgrade drops them and
 * builds them again, so any stored rows are lost.
 */
package elearning.base.course.more.studyrecord.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Null until the first getInstance call, then reused by every later call.
     */
    private static DatabaseHelper mInstance = null;

    public static final String NAME = "UFS.db";

    private static final int DB_VERSION = 4;

    public static DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (mInstance == null) {
                    // Only the first caller's Context reaches the helper; later callers' contexts
                    // are not used.
                    mInstance = new DatabaseHelper(context);
                }
            }
        }
        return mInstance;
    }

    public static final String TABLE_NAME_RECORD_DOWNLOAD = "DRecords_v3";

    /**
     * The composite key (nid, courseId) allows one row per node per course, so the same node id
     * may appear once in each course.
     */
    private static final String SQL_CREATE_TABLE_RECORD_DOWNLOAD =
    " CREATE TABLE "
            + TABLE_NAME_RECORD_DOWNLOAD + "(" + "studentId" + " NVARCHAR(100)," + // 记录所属的学生
            "courseVersion" + " NVARCHAR(100)," + // 版本
            "courseId" + " NVARCHAR(100)," + // 记录所属的课程
            "nid" + " NVARCHAR(100)," + // 下载节点的ID
            "title" + " NVARCHAR(100)," + // 下载节点的名称
            "duration" + " INTEGER," + // 节点的时长
            "studyTimes" + " INTEGER," + // 节点的学习次数
            "courseWareType" + " NVARCHAR(100)," + "lastStudyTime" + " INTEGER, " + "timeNode" + " INTEGER," + "PRIMARY KEY (nid,courseId) " + ")";

    public static final String TABLE_NAME_RECORD_UPLOAD = "URecords";

    /**
     * The key (nid, guid) lets one node hold many sessions, each set apart by its own guid.
     */
    private static final String SQL_CREATE_TABLE_RECORD_UPLOAD =
    " CREATE TABLE "
            + TABLE_NAME_RECORD_UPLOAD
            + "("
            + "studentId" + " NVARCHAR(100)," + // 记录所属的学生
            "courseVersion" + " NVARCHAR(100)," + // 版本
            "courseId" + " NVARCHAR(100)," + // 记录所属的课程
            "nid" + " NVARCHAR(100)," + // 节点的ID
            "title" + " NVARCHAR(100)," + // 节点的名称
            "startTime" + " INTEGER," + // 开始时间
            "endTime" + " INTEGER," + // 结束时间
            "guid" + " NVARCHAR(100)," +
            "courseWareType" + " NVARCHAR(100)," + // 课件类型
            "uploaded" + " INTEGER, " + // 是否已经上传
            "clientType" + "  NVARCHAR(100), " + "networkType" + "  NVARCHAR(100), " + "timeNode" + " INTEGER," + "PRIMARY KEY (nid,guid) " +
            ")";

    private DatabaseHelper(Context context) {
        super(context, NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_RECORD_UPLOAD);
        db.execSQL(SQL_CREATE_TABLE_RECORD_DOWNLOAD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Also drops a table named DRecords if one exists, although onCreate no longer creates it.
        db.execSQL("DROP TABLE IF EXISTS DRecords");
        db.execSQL("DROP TABLE IF EXISTS URecords");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_RECORD_DOWNLOAD);
        // The recreated tables start empty, so records not yet uploaded before the upgrade are
        // gone.
        db.execSQL(SQL_CREATE_TABLE_RECORD_UPLOAD);
        db.execSQL(SQL_CREATE_TABLE_RECORD_DOWNLOAD);

    }
}
