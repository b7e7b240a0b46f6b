/*
 * Stores and reads study records in two SQLite tables. The upload table (URecords) holds locally
 * timed sessions with a 0/1 uploaded flag, and the download table holds per-node records that are
 * replaced course by course. Every public query or write opens the shared writable database
 * through prepareDb and closes it in a finally block, so the db field is only valid during one
 * call. Failures are caught and printed or logged, which leaves empty lists or unchanged rows.
 * getStudyTime combines both tables into minutes studied.
 */
package elearning.studyrecord.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import elearning.studyrecord.model.DRecord;
import elearning.studyrecord.model.URecord;
import elearning.studyrecord.model.URecordColl;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ListUtil;
import utils.main.util.LogUtil;

public class DatabaseAction {

    /**
     * Created lazily by getInstance. The lock is taken on DatabaseHelper.class, not on this class.
     */
    private static DatabaseAction mInstance;
    private Context context;
    /**
     * Reassigned at the start of each operation and closed at its end. It is a single field, so
     * operations running at the same time share it.
     */
    private SQLiteDatabase db;

    public DatabaseAction(Context context) {
        super();
        this.context = context;
    }

    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static DatabaseAction getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new DatabaseAction(context);
                }
            }
        }
        return mInstance;
    }

    private void prepareDb() {
        db = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Closes the cursor before the database. Write methods pass null because they have no cursor.
     */
    private void closeDb(Cursor cursor) {
        if (cursor != null) cursor.close();
        if (db != null && db.isOpen())
            db.close();
    }


    //////////////////////////////////// for URecords
    public void insertURecord(URecord record) {
        // The key is (nid, courseId), so INSERT OR IGNORE silently drops a second session for the
        // same node and course and keeps the first row.
        prepareDb();
        String SQL = "INSERT OR IGNORE INTO " + DatabaseHelper.TABLE_NAME_RECORD_UPLOAD + "(" + DBColumn.STUDENT_ID + "," + DBColumn.COURSE_ID
                + "," + DBColumn.NODE_ID + ","
                + DBColumn.NODE_TITLE + "," + DBColumn.START_TIME + ","
                + DBColumn.END_TIME + "," + DBColumn.LONG_DURATION + ","
                + DBColumn.IS_UPLOADED + ")VALUES(?,?,?,?,?,?,?,?)";

        try {
            // Start is rounded down and end rounded up to whole seconds, e.g. start 12345 becomes
            // 12000, end 12345 becomes 13000, and end 13000 stays 13000. The uploaded flag starts
            // at 0.
            db.execSQL(SQL, new Object[]{record.getStudentId(),
                            record.getCourseId(),
                            record.getNid(),
                            record.getTitle(),
                            record.getStartTime() / 1000L * 1000L,
                            record.getEndTime() % 1000L == 0l ? record.getEndTime()
                                    : (record.getEndTime() / 1000L + 1L) * 1000L,
                            record.getLongDuration(),
                            0
                    }
            );
        } catch (Exception e) {
            // On failure the record is not stored and only the stack trace is printed.
            e.printStackTrace();
        } finally {
            closeDb(null);
        }

    }

    /**
     * Sets uploaded=1 on the row for this node and course instead of deleting it. The row then no
     * longer appears in the unsent lists but still appears in getURecordColls(courseId, true).
     */
    public void markURecordToUploaded(URecord record) {
        prepareDb();
        try {
            Object[] args = new Object[]{record.getNid(), record.getCourseId()};
            String sql = "UPDATE " + DatabaseHelper.TABLE_NAME_RECORD_UPLOAD + " SET " + DBColumn.IS_UPLOADED + "=1" + " WHERE " + DBColumn.NODE_ID + "=? AND "
                    + DBColumn.COURSE_ID + "=?";
            db.execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(null);
        }

    }

    /**
     * Returns only unsent rows of one course, latest end time first. It returns an empty list when
     * there are no rows or the query fails.
     */
    public List<URecord> getURecordsByCouseId(String courseId) {
        List<URecord> list = new ArrayList<URecord>();

        prepareDb();
        Cursor c = null;
        try {
            String SQL = "select * from "
                    + DatabaseHelper.TABLE_NAME_RECORD_UPLOAD + " where " + DBColumn.COURSE_ID
                    + "=?"
                    + " AND " + DBColumn.IS_UPLOADED + "=0" + " order by " + DBColumn.END_TIME + " desc";
            c = db.rawQuery(SQL, new String[]{String.valueOf(courseId)});
            while (c.moveToNext()) {
                list.add(getURecord(c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(c);
        }

        return list;
    }

    /**
     * Same as getURecordsByCouseId but across every course.
     */
    public List<URecord> getAllURecords() {
        List<URecord> list = new ArrayList<URecord>();

        prepareDb();
        Cursor c = null;
        try {
            String SQL = "select * from "
                    + DatabaseHelper.TABLE_NAME_RECORD_UPLOAD
                    + " where " + DBColumn.IS_UPLOADED + "=0" + " order by " + DBColumn.END_TIME + " desc";
            c = db.rawQuery(SQL, null);
            while (c.moveToNext()) {
                list.add(getURecord(c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(c);
        }

        return list;
    }

    /**
     * Reads by column name, so the cursor must be positioned on a row of the upload table.
     * Duration is read with getInt and therefore as an int.
     */
    public URecord getURecord(Cursor c) {
        URecord record = new URecord();
        record.setCourseId(c.getString(c.getColumnIndex(DBColumn.COURSE_ID)));
        record.setNid(c.getString(c.getColumnIndex(DBColumn.NODE_ID)));
        record.setLongDuration(c.getInt(c.getColumnIndex(DBColumn.LONG_DURATION)));
        record.setTitle(c.getString(c.getColumnIndex(DBColumn.NODE_TITLE)));
        record.setStudentId(c.getString(c.getColumnIndex(DBColumn.STUDENT_ID)));
        record.setStartTime(c.getLong(c.getColumnIndex(DBColumn.START_TIME)));
        record.setEndTime(c.getLong(c.getColumnIndex(DBColumn.END_TIME)));
        return record;
    }

    //////////////////////////////////// for DRecords
    public void insertDRecords(List<DRecord> list) {
        // Only the course of the first element is cleared before inserting. Records of other
        // courses in the list keep their old row on a duplicate key because of INSERT OR IGNORE.
        // The deletes and inserts run without a transaction, so an exception partway stops the
        // loop, is logged, and leaves the earlier changes in place.
        prepareDb();
        try {
            //对已有的该课程的所有记录全部删除
            if(list!=null && list.size()!=0)
                db.delete(DatabaseHelper.TABLE_NAME_RECORD_DOWNLOAD,DBColumn.COURSE_ID+"=?",new String[]{list.get(0).getCourseId()});

            for (DRecord record : list) {
                String SQL = "INSERT OR IGNORE INTO " + DatabaseHelper.TABLE_NAME_RECORD_DOWNLOAD + "(" + DBColumn.STUDENT_ID + ","
                        + DBColumn.COURSE_ID + "," + DBColumn.COURSE_NAME + ","
                        + DBColumn.NODE_ID + "," + DBColumn.NODE_TITLE + ","
                        + DBColumn.LONG_TOTAL_DURATION + "," + DBColumn.LONG_NODE_DURATION + "," + DBColumn.LONG_REQUIRED_TIME
                        + ","
                        + DBColumn.LAST_STUDY_TIME + ")"
                        + " VALUES(?,?,?,?,?,?,?,?,?)";

                db.execSQL(SQL, new Object[]{
                        record.getStudentId(),
                        record.getCourseId(),
                        record.getCourseName(),
                        record.getNid(),
                        record.getTitle(),
                        record.getLongTotalDuration(),
                        record.getLongNodeDuration(),
                        record.getLongRequiredTime(),
                        record.getLastStudyTime()
                });
            }
        } catch (Exception e) {
            LogUtil.e("DatabaseAction insertDRecords", "" + e);
        } finally {
            closeDb(null);
        }

    }

    /**
     * Download rows of one course, most recent study time first, or an empty list on failure.
     */
    public List<DRecord> getDRecordsByCouseId(String courseId) {
        List<DRecord> list = new ArrayList<DRecord>();
        prepareDb();
        Cursor c = null;
        try {
            String SQL = "select * from "
                    + DatabaseHelper.TABLE_NAME_RECORD_DOWNLOAD + " where " + DBColumn.COURSE_ID
                    + "=? order by " + DBColumn.LAST_STUDY_TIME + " desc";// asc升序排列，desc降序排列
            c = db.rawQuery(SQL, new String[]{String.valueOf(courseId)});
            while (c.moveToNext()) {
                list.add(getDRecord(c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(c);
        }

        return list;
    }

    public DRecord getDRecord(Cursor c) {
        DRecord record = new DRecord();
        record.setStudentId(c.getString(c.getColumnIndex(DBColumn.STUDENT_ID)));
        record.setCourseId(c.getString(c.getColumnIndex(DBColumn.COURSE_ID)));
        record.setCourseName(c.getString(c.getColumnIndex(DBColumn.COURSE_NAME)));
        record.setNid(c.getString(c.getColumnIndex(DBColumn.NODE_ID)));
        record.setTitle(c.getString(c.getColumnIndex(DBColumn.NODE_TITLE)));
        record.setLongTotalDuration(c.getInt(c.getColumnIndex(DBColumn.LONG_TOTAL_DURATION)));
        record.setLongNodeDuration(c.getInt(c.getColumnIndex(DBColumn.LONG_NODE_DURATION)));
        record.setLongRequiredTime(c.getInt(c.getColumnIndex(DBColumn.LONG_REQUIRED_TIME)));
        // Last study time is read with getInt, so it is returned as an int.
        record.setLastStudyTime(c.getInt(c.getColumnIndex(DBColumn.LAST_STUDY_TIME)));
        return record;
    }


    //////////////////////////////////// for URecordColl
    public List<URecordColl> getURecordColls(String courseId, boolean isUploaded) {
        // The uploaded flag selects which rows count: 1 for rows already marked by
        // markURecordToUploaded, 0 for unsent rows. Rows are grouped by node and |end - start| is
        // summed per group. Because (nid, courseId) is the key, each group holds one row, e.g.
        // start 12000 and end 75000 give 63000.
        prepareDb();
        List<URecordColl> list = new ArrayList<URecordColl>();
        Cursor c = null;
        String uploadedString = " AND " + DBColumn.IS_UPLOADED + "=0 ";
        if (isUploaded)
            uploadedString = " AND " + DBColumn.IS_UPLOADED + "=1 ";

        try {
            String SQL = "select " + DBColumn.STUDENT_ID + "," + DBColumn.COURSE_ID + ","
                    + DBColumn.NODE_ID + "," + DBColumn.NODE_TITLE + ",sum(abs(" + DBColumn.END_TIME + "-" + DBColumn.START_TIME + "))"
                    + " from " + DatabaseHelper.TABLE_NAME_RECORD_UPLOAD
                    + " where " + DBColumn.COURSE_ID + "=?"
                    + uploadedString
                    + " group by " + DBColumn.NODE_ID + " order by " + DBColumn.END_TIME + " desc";
            c = db.rawQuery(SQL, new String[]{String.valueOf(courseId)});
            // Columns are read by position, so indexes 0 to 4 must follow the order of the select
            // list above.
            while (c.moveToNext()) {
                URecordColl record = new URecordColl();
                record.setStudentId(c.getString(0));
                record.setCourseId(c.getString(1));
                record.setNid(c.getString(2));
                record.setTitle(c.getString(3));
                record.setLongDuration(c.getInt(4));
                list.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(c);
        }

        return list;
    }

    /**
     * 根据现有的学习记录，返回当前的累计学时（分钟）
     */
    public int getStudyTime(String courseId) {
        // Each duration is treated as milliseconds and truncated to whole seconds before summing,
        // and the total is then divided by 60. For example, download 90500 ms and unsent upload
        // 30999 ms give 90 + 30 = 120 s, which is 2 minutes. Only unsent upload rows are counted.
        // The two helper calls each open and close the database.
        int totalTime = 0;
        List<DRecord> downloadList = getDRecordsByCouseId(courseId);
        if (!ListUtil.isEmpty(downloadList)) {
            for (DRecord record : downloadList) {
                totalTime += record.getLongNodeDuration() / 1000L;
            }
        }
        List<URecordColl> updateRecordList = getURecordColls(courseId, false);
        if (!ListUtil.isEmpty(updateRecordList)) {
            for (URecordColl record : updateRecordList) {
                totalTime += record.getLongDuration() / 1000L;
            }
        }
        return totalTime / 60;
    }

}
