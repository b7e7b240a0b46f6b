/*
 * Stores per-download progress records (id, url, bytes already fetched, total bytes) in the
 * downloading table, keyed by the id column. One instance per process wraps the DownloadDatabase
 * singleton. Each database method gets a handle and returns a failure value if the handle is not
 * open. cursorToInfo and toContentValues convert between rows and DownloadFileInfo, and save picks
 * insert or update by first calling exists. The database methods are synchronized on this
 * instance, so calls through it run one at a time.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.download.entity.DownloadFileInfo;

public class DownloadFileDao {

    private DownloadDatabase dbManager;

    private static DownloadFileDao instance;

    private DownloadFileDao(Context context) {
        dbManager = DownloadDatabase.getInstance(context);
    }

    public static synchronized DownloadFileDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadFileDao(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Returns the first row with a matching id, or null if none matches or the database is not
     * open.
     */
    public synchronized DownloadFileInfo queryById(String id) {
        DownloadFileInfo downloadFile = null;

        SQLiteDatabase db =dbManager.getReadableDatabase();

        if (!db.isOpen()) {
            return downloadFile;
        }

        String selection = DownloadContract.DownloadTableContract.COLUMN_ID + " = ?";

        Cursor cursor = db.query(DownloadContract.DownloadTableContract.TABLE_NAME, null,
                selection, new String[] { id }, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                downloadFile = cursorToInfo(cursor);
            }

            cursor.close();
        }

        return downloadFile;
    }

    /**
     * Reads columns by name, so the cursor must contain all four columns; the queries here pass a
     * null projection, which selects every column.
     */
    public DownloadFileInfo cursorToInfo(Cursor cursor) {
        DownloadFileInfo downloadFile = new DownloadFileInfo();

        downloadFile.setId(
                cursor.getString(cursor.getColumnIndex(DownloadContract.DownloadTableContract.COLUMN_ID)));
        downloadFile.setUrl(
                cursor.getString(cursor.getColumnIndex(DownloadContract.DownloadTableContract.COLUMN_URL)));
        downloadFile.setExistLen(
                cursor.getLong(cursor.getColumnIndex(DownloadContract.DownloadTableContract.COLUMN_EXIST_LEN)));
        downloadFile.setTotalLen(
                cursor.getLong(cursor.getColumnIndex(DownloadContract.DownloadTableContract.COLUMN_TOTAL_LEN)));

        return downloadFile;
    }

    /**
     * A length column is written only when its value is positive, so a zero stays NULL on insert
     * and keeps its stored value on update. For example, existLen 0 and totalLen 2048 put only id,
     * url and totalLen.
     */
    public ContentValues toContentValues(DownloadFileInfo downloadFile) {
        ContentValues values = new ContentValues();

        values.put(DownloadContract.DownloadTableContract.COLUMN_ID, downloadFile.getId());
        values.put(DownloadContract.DownloadTableContract.COLUMN_URL, downloadFile.getUrl());

        if (downloadFile.getExistLen() > 0) {
            values.put(DownloadContract.DownloadTableContract.COLUMN_EXIST_LEN,
                    downloadFile.getExistLen());
        }

        if (downloadFile.getTotalLen() > 0) {
            values.put(DownloadContract.DownloadTableContract.COLUMN_TOTAL_LEN,
                    downloadFile.getTotalLen());
        }

        return values;
    }

    public synchronized boolean insert(DownloadFileInfo downloadFile) {
        SQLiteDatabase db = dbManager.openDatabase();

        if (!db.isOpen()) {
            return false;
        }

        ContentValues values = toContentValues(downloadFile);

        // insert returns the new row id, or -1 on error; only a positive id counts as success.
        long rowId = db.insert(DownloadContract.DownloadTableContract.TABLE_NAME, null, values);

        return rowId > 0;
    }

    public synchronized boolean update(DownloadFileInfo downloadFile) {
        SQLiteDatabase db = dbManager.openDatabase();

        if (!db.isOpen()) {
            return false;
        }

        String whereClause = DownloadContract.DownloadTableContract.COLUMN_ID + " = ?";

        ContentValues values = toContentValues(downloadFile);

        // Updates every row with this id, and returns true if any row changed.
        int rows = db.update(DownloadContract.DownloadTableContract.TABLE_NAME, values,
                whereClause, new String[] { downloadFile.getId() });

        return rows > 0;
    }

    /**
     * exists and the following insert or update each take the lock separately, not as one step.
     */
    public boolean save(DownloadFileInfo downloadFile) {
        if (exists(downloadFile.getId())) {
            return update(downloadFile);
        } else {
            return insert(downloadFile);
        }
    }

    /**
     * Writes both lengths unconditionally, unlike toContentValues, so zero values are stored too;
     * id and url are left untouched.
     */
    public synchronized boolean updateProgress(String id, long existLen, long totalLen) {
        SQLiteDatabase db = dbManager.openDatabase();

        if (!db.isOpen()) {
            return false;
        }

        String whereClause = DownloadContract.DownloadTableContract.COLUMN_ID + " = ?";

        ContentValues values = new ContentValues();

        values.put(DownloadContract.DownloadTableContract.COLUMN_EXIST_LEN, existLen);
        values.put(DownloadContract.DownloadTableContract.COLUMN_TOTAL_LEN, totalLen);

        int rows = db.update(DownloadContract.DownloadTableContract.TABLE_NAME, values,
                whereClause, new String[]{id});

        return rows > 0;
    }

    /**
     * True when at least one row has the id.
     */
    public synchronized boolean exists(String id) {
        SQLiteDatabase db = dbManager.openDatabase();

        if (!db.isOpen()) {
            return false;
        }

        String selection = DownloadContract.DownloadTableContract.COLUMN_ID + " = ? ";

        Cursor cursor = db.query(DownloadContract.DownloadTableContract.TABLE_NAME, null,
                selection, new String[] { id }, null, null, null);

        if (cursor == null) {
            return false;
        }

        int count = cursor.getCount();

        cursor.close();

        return count > 0;
    }

    public synchronized boolean deleteAll() {
        SQLiteDatabase db = dbManager.openDatabase();

        if (!db.isOpen()) {
            return false;
        }

        // A null where clause deletes every row, so an already empty table returns false.
        int rows = db.delete(DownloadContract.DownloadTableContract.TABLE_NAME, null, null);

        return rows > 0;
    }

    /**
     * Deletes every row with this id, and returns true if any row was removed.
     */
    public synchronized boolean deleteById(String id) {
        SQLiteDatabase db = dbManager.openDatabase();

        if (!db.isOpen()) {
            return false;
        }

        String whereClause = DownloadContract.DownloadTableContract.COLUMN_ID + " = ?";

        int rows = db.delete(DownloadContract.DownloadTableContract.TABLE_NAME, whereClause,
                new String[] { id });

        return rows > 0;
    }
}
