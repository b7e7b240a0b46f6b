/*
 * Reads and writes study records in two SQLite tables, URecords for local upload records and
 * DRecords_v3 for downloaded records, using the database from DatabaseHelper. Each public method
 * calls prepareDb to open a writable database into the shared db field, runs its statements, and
 * calls closeDb in finally. Exceptions are printed and then swallowed. Writes therefore fail
 * silently, and reads return whatever rows were read before the failure, possibly none.
 * getStudyTime combines the two tables through the type-filtered private queries.
 */
package elearning.base.course.more.studyrecord.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.course.more.studyrecord.model.URecord;
import elearning.base.course.more.studyrecord.model.URecordColl;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ListUtil;

public class DatabaseAction {
	/**
	 * Created by the first getInstance call and keeps the context passed to that call.
	 */
	private static DatabaseAction mInstance;
	private Context context;
	/**
	 * Set by prepareDb at the start of each public method and closed by closeDb at its end; all
	 * methods share this one field.
	 */
	private SQLiteDatabase db;

	private void prepareDb() {
		this.db = DatabaseHelper.getInstance(context).getWritableDatabase();
	}

	/**
	 * Closes the cursor if there is one, then the database if it is open, so no method leaves a
	 * handle open and the next call opens the database again through prepareDb.
	 */
	private void closeDb(Cursor cursor) {
		if (cursor != null)
			cursor.close();
		if (db != null && db.isOpen())
			db.close();
	}

	public DatabaseAction(Context context) {
		this.context = context;
	}

	/**
	 * Creates the instance lazily with a double check; later calls return the existing instance
	 * and ignore their context argument.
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

    /**
     * 插入一条上传记录
     */
	public void insertURecord(URecord uRecord) {
		prepareDb();
		// OR IGNORE makes SQLite skip, without raising an error, a row that would break a table
		// constraint.
		String sql = "INSERT OR IGNORE INTO URecords(studentId,courseVersion,courseId,nid,title,startTime," +
				"endTime,guid,courseWareType,uploaded,clientType,networkType,timeNode) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";

		try {
			// The start time is floored and the end time is raised to a multiple of 1000, so the
			// stored span never shrinks. For example, 12345 to 12345 is stored as 12000 to 13000,
			// and an end of 13000 stays 13000. Every new row starts with uploaded set to 0.
			db.execSQL(sql, new Object[]{uRecord.studentId, uRecord.courseVersion,uRecord.courseId, uRecord.nid, uRecord.title,
					uRecord.startTime / 1_000 * 1_000, uRecord.endTime % 1_000 == 0 ? uRecord.endTime : ((uRecord.endTime / 1_000) + 1) * 1_000, uRecord.guid,
					uRecord.courseWareType, 0, uRecord.clientType,uRecord.networkType,uRecord.timeNode});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(null);
		}
	}

    /**
     * 标记一条上传记录为已上传
     */
	public void markURecordToUploaded(URecord uRecord) {
		prepareDb();
		try {
			// Marks every row whose nid and guid both match; if no row matches, nothing changes.
			String sql = "UPDATE URecords SET uploaded=1 WHERE nid=? AND guid=?";
			db.execSQL(sql, new Object[]{uRecord.nid, uRecord.guid});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(null);
		}
	}

    /**
     * 获取对应课程的所有未上传记录
     */
	public List<URecord> getURecordsByCouseId(String courseId) {
		List<URecord> uRecords = new ArrayList<URecord>();
		prepareDb();
		Cursor cursor = null;

		try {
			// Columns are read by name with getColumnIndex, so the order of columns in the table
			// does not matter.
			String query = "select * from URecords where courseId=? AND uploaded=0 order by endTime desc";//倒序排列
			cursor = db.rawQuery(query, new String[]{courseId});
			URecord uRecord = null;

			while (cursor.moveToNext()) {
				uRecord = new URecord();
				uRecord.clientType = cursor.getString(cursor.getColumnIndex("clientType"));
				uRecord.networkType = cursor.getString(cursor.getColumnIndex("networkType"));
				uRecord.courseVersion = cursor.getString(cursor.getColumnIndex("courseVersion"));
				uRecord.courseId = cursor.getString(cursor.getColumnIndex("courseId"));
				uRecord.courseWareType = cursor.getString(cursor.getColumnIndex("courseWareType"));
				uRecord.endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
				uRecord.startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
				uRecord.guid = cursor.getString(cursor.getColumnIndex("guid"));
				uRecord.studentId = cursor.getString(cursor.getColumnIndex("studentId"));
				uRecord.nid = cursor.getString(cursor.getColumnIndex("nid"));
				uRecord.title = cursor.getString(cursor.getColumnIndex("title"));
				uRecord.timeNode = cursor.getInt(cursor.getColumnIndex("timeNode"));
				uRecords.add(uRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(cursor);
		}
		return uRecords;
	}

    /**
     * 获取未上传的记录
     */
	public List<URecord> getAllURecords() {
		List<URecord> uRecords = new ArrayList<URecord>();
		prepareDb();
		Cursor cursor = null;

		try {
			// Maps rows the same way as getURecordsByCouseId, but for pending rows of every
			// course.
			String query = "select * from URecords where uploaded=0 order by endTime desc";
			cursor = db.rawQuery(query, null);
			URecord uRecord = null;

			while (cursor.moveToNext()) {
				uRecord = new URecord();
				uRecord.clientType = cursor.getString(cursor.getColumnIndex("clientType"));
				uRecord.networkType = cursor.getString(cursor.getColumnIndex("networkType"));
				uRecord.courseVersion = cursor.getString(cursor.getColumnIndex("courseVersion"));
				uRecord.courseId = cursor.getString(cursor.getColumnIndex("courseId"));
				uRecord.courseWareType = cursor.getString(cursor.getColumnIndex("courseWareType"));
				uRecord.endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
				uRecord.startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
				uRecord.guid = cursor.getString(cursor.getColumnIndex("guid"));
				uRecord.studentId = cursor.getString(cursor.getColumnIndex("studentId"));
				uRecord.nid = cursor.getString(cursor.getColumnIndex("nid"));
				uRecord.title = cursor.getString(cursor.getColumnIndex("title"));
				uRecord.timeNode = cursor.getInt(cursor.getColumnIndex("timeNode"));
				uRecords.add(uRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(cursor);
		}
		return uRecords;
	}

    /**
     * 保存下载记录，先删除第一条记录所属课程的旧记录
     */
	public void insertDRecords(List<DRecord> dRecords) {
		prepareDb();
		try {
			// Removes all stored rows of the first record's course, so the rows of that course are
			// replaced by this list; an empty list deletes nothing.
			if (dRecords != null && dRecords.size() != 0) {
				db.delete("DRecords_v3", "courseId=?", new String[]{dRecords.get(0).courseId});
			}
			String sql;
			// A null list throws here and the exception is only printed, so nothing is written.
			// The delete and the inserts do not run in a transaction, so a failure partway leaves
			// the old rows deleted and only the earlier inserts saved.
			for (DRecord dRecord : dRecords) {
				sql = "INSERT OR IGNORE INTO DRecords_v3(studentId,courseVersion,courseId,nid,title,duration,studyTimes,courseWareType,lastStudyTime,timeNode) VALUES(?,?,?,?,?,?,?,?,?,?)";
				db.execSQL(sql, new Object[]{dRecord.studentId, dRecord.courseVersion, dRecord.courseId, dRecord.nid, dRecord.title,
						dRecord.duration, dRecord.studyTimes, dRecord.courseWareType, dRecord.lastStudyTime, dRecord.timeNode});
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(null);
		}
	}

    /**
     * 获取对应课程的所有下载记录
     */
	public List<DRecord> getDRecordsByCouseId(String courseId) {
		List<DRecord> dRecords = new ArrayList<DRecord>();
		prepareDb();
		Cursor cursor = null;

		try {
			String query = "select * from DRecords_v3 where courseId=? order by lastStudyTime desc";
			cursor = db.rawQuery(query, new String[]{courseId});
			DRecord dRecord = null;

			while (cursor.moveToNext()) {
				dRecord = new DRecord();
				dRecord.studentId = cursor.getString(cursor.getColumnIndex("studentId"));
				dRecord.courseVersion = cursor.getString(cursor.getColumnIndex("courseVersion"));
				dRecord.courseId = cursor.getString(cursor.getColumnIndex("courseId"));
				dRecord.nid = cursor.getString(cursor.getColumnIndex("nid"));
				dRecord.title = cursor.getString(cursor.getColumnIndex("title"));
				// The stored value is multiplied by 1000 on read, while insertDRecords writes
				// dRecord.duration unchanged; for example, a stored 90 reads back as 90000.
				dRecord.duration = cursor.getInt(cursor.getColumnIndex("duration")) * 1000;
				dRecord.studyTimes = cursor.getInt(cursor.getColumnIndex("studyTimes"));
				dRecord.courseWareType = cursor.getString(cursor.getColumnIndex("courseWareType"));
				dRecord.lastStudyTime = cursor.getLong(cursor.getColumnIndex("lastStudyTime"));
				dRecord.timeNode = cursor.getInt(cursor.getColumnIndex("timeNode"));
				dRecords.add(dRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(cursor);
		}
		return dRecords;
	}
	
	private List<DRecord> getDRecords(String courseId,String type){
		List<DRecord> dRecords = new ArrayList<DRecord>();
		prepareDb();
		Cursor cursor = null;

		try {
			// The LIKE pattern is type followed by %, so it matches any courseWareType that starts
			// with type; SQLite's LIKE ignores ASCII case by default, and any % or _ inside type
			// also acts as a wildcard.
			String query = "select * from DRecords_v3 where courseId=? AND courseWareType like ?" + " order by lastStudyTime desc";
			cursor = db.rawQuery(query, new String[]{courseId, type + "%"});
			DRecord dRecord = null;

			while (cursor.moveToNext()) {
				dRecord = new DRecord();
				dRecord.studentId = cursor.getString(cursor.getColumnIndex("studentId"));
				dRecord.courseVersion = cursor.getString(cursor.getColumnIndex("courseVersion"));
				dRecord.courseId = cursor.getString(cursor.getColumnIndex("courseId"));
				dRecord.nid = cursor.getString(cursor.getColumnIndex("nid"));
				dRecord.title = cursor.getString(cursor.getColumnIndex("title"));
				dRecord.duration = cursor.getInt(cursor.getColumnIndex("duration")) * 1000;
				dRecord.studyTimes = cursor.getInt(cursor.getColumnIndex("studyTimes"));
				dRecord.courseWareType = cursor.getString(cursor.getColumnIndex("courseWareType"));
				dRecord.lastStudyTime = cursor.getLong(cursor.getColumnIndex("lastStudyTime"));
				dRecord.timeNode = cursor.getInt(cursor.getColumnIndex("timeNode"));
				dRecords.add(dRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(cursor);
		}
		return dRecords;
	}
	
    /**
     * 获取对应课程的上传或未上传记录（相同视频按次数统计）
     */
	public List<URecordColl> getURecordColls(String courseId, boolean isUploaded) {
		prepareDb();
		List<URecordColl> uRecordColls = new ArrayList<URecordColl>();
		Cursor cursor = null;
		// Chooses rows that are still pending upload, or rows already marked as uploaded.
		String upLoadString = " AND uploaded=0 ";
		if (isUploaded) {
		    upLoadString = " AND uploaded=1 ";
        }

		try {
			// Returns one row per nid, with the number of records and the summed span of those
			// records. For example, spans of 30000 and 45000 give studyTimes 2 and duration 75000.
			// In SQLite the columns without an aggregate, including the endTime used for ordering,
			// come from some row of the group.
			String query = "select courseWareType,studentId,courseId,nid, count(*), sum(abs(endTime-startTime)) from URecords where courseId=?" + upLoadString + " group by nid order by endTime desc";
			cursor = db.rawQuery(query, new String[]{courseId});
			URecordColl uRecordColl = null;

			while (cursor.moveToNext()) {
				uRecordColl = new URecordColl();
				uRecordColl.courseWareType = cursor.getString(0);
				uRecordColl.studentId = cursor.getString(1);
				uRecordColl.courseId = cursor.getString(2);
				uRecordColl.nid = cursor.getString(3);
				uRecordColl.studyTimes = cursor.getInt(4);
				uRecordColl.duration = cursor.getInt(5);
				uRecordColls.add(uRecordColl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(cursor);
		}
		return uRecordColls;
	}
	
	private List<URecordColl> getURecordCollsByType(String courseId,String type) {
		prepareDb();
		List<URecordColl> uRecordColls = new ArrayList<URecordColl>();
		Cursor cursor = null;

		try {
			// Groups the same way as getURecordColls, but only over pending rows whose
			// courseWareType starts with type.
			String query = "select courseWareType,studentId,courseId,nid, count(*), sum(abs(endTime-startTime)) from URecords where courseId = ? AND courseWareType like ? AND uploaded=0 " +" group by nid order by endTime desc";
			cursor = db.rawQuery(query, new String[]{courseId, type + "%"});
			URecordColl uRecordColl = null;

			while (cursor.moveToNext()) {
				uRecordColl = new URecordColl();
				uRecordColl.courseWareType = cursor.getString(0);
				uRecordColl.studentId = cursor.getString(1);
				uRecordColl.courseId = cursor.getString(2);
				uRecordColl.nid = cursor.getString(3);
				uRecordColl.studyTimes = cursor.getInt(4);
				uRecordColl.duration = cursor.getInt(5);
				uRecordColls.add(uRecordColl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(cursor);
		}
		return uRecordColls;
	}


	/**
	 * Adds each download record's duration divided by 1000 to each pending upload group's duration
	 * divided by 1000, then converts the total with integer division by 60. For example, a stored
	 * 90 reads back as 90000 and contributes 90, an upload group of 75000 contributes 75, and the
	 * total of 165 returns 2.
	 */
	public int getStudyTime(String courseId,String type){
		int studyTime = 0;
		List<DRecord> downloadList = getDRecords(courseId, type);
		if (!ListUtil.isEmpty(downloadList))
			for (DRecord record: downloadList) {
				int duration=record.duration/1000;
				studyTime +=duration;
			}
		List<URecordColl> updateRecordList = getURecordCollsByType(courseId, type);
		if (!ListUtil.isEmpty(updateRecordList))
			for (URecordColl record: updateRecordList) {
				int duration=record.duration/1000;
				studyTime +=duration;
			}
		return studyTime/60;

	}
}
