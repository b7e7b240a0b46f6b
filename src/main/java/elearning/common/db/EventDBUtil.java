/*
 * Queues text records in the Info table of Events.db and reads them back in batches. Each public
 * method opens a fresh writable connection through preOP and closes it, along with any cursor, in
 * a finally block through closeDb. The db field is therefore only valid during one call, and calls
 * on the same instance should not overlap. insert adds rows with uploaded set to 0, getCount and
 * get read only such rows, delete(Set) removes the ids a caller got from get, and delete() empties
 * the table.
 */
package elearning.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Set;

public class EventDBUtil {

    private Context context;
    private SQLiteDatabase db;
    /**
     * Caps how many pending rows a single get call returns.
     */
    private static final int MAX_NUM = 100;

    /**
     * Must run before any query because it replaces db with a newly opened connection.
     */
    private void preOP() {
        db = new DBHelper(context).getWritableDatabase();
    }

    private void closeDb(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public EventDBUtil(Context context) {
        this.context = context;
    }

    /**
     * Counts rows with uploaded = 0, or returns -1 if opening or querying the database throws.
     */
    public int getCount() {
        Cursor cursor = null;
        int result = -1;
        try {
            preOP();
            String getString = "select * from " + DBHelper.TABLE_NAME_Info
                    + " where uploaded = 0";
            cursor = db.rawQuery(getString, null);
            result = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(cursor);
        }
        return result;
    }

    /**
     * A null content is rejected without opening the database and yields false. Content and the
     * uploaded value 0 are bound as parameters, and false is returned only when execSQL throws.
     */
    public boolean insert(String content) {
        boolean result = false;
        if (content != null) {
            preOP();
            String insertString = "INSERT OR IGNORE INTO "
                    + DBHelper.TABLE_NAME_Info + " (content,uploaded) VALUES("
                    + "?,?)";
            try {
                db.execSQL(insertString, new Object[] { content, 0 });
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDb(null);
            }
        }
        return result;
    }

    public boolean delete() {
        try {
            preOP();
            String deleteString = "delete from " + DBHelper.TABLE_NAME_Info;
            db.execSQL(deleteString);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDb(null);
        }
        return true;
    }

    /**
     * Collects up to MAX_NUM pending rows keyed by id. On an exception it returns whatever was
     * read before the failure, so the result may be empty but is never null.
     */
    public HashMap<Integer, String> get() {
        Cursor cursor = null;
        HashMap<Integer, String> datas = new HashMap<Integer, String>();
        try {
            preOP();
            String getString = "select id,content from "
                    + DBHelper.TABLE_NAME_Info + " where uploaded = 0 limit "
                    + MAX_NUM;
            cursor = db.rawQuery(getString, null);
            while (cursor.moveToNext()) {
                datas.put(cursor.getInt(0), cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(cursor);
        }
        return datas;
    }

    /**
     * Deletes each given id inside one transaction so all the deletes are committed together. An
     * empty set deletes nothing and still returns true.
     */
    public boolean delete(Set<Integer> ids) {
        boolean result = true;
        try {
            preOP();
            db.beginTransaction();
            for (Integer id : ids) {
                db.delete(DBHelper.TABLE_NAME_Info, "id=?", new String[] { id
                        + "" });
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            closeDb(null);
        }
        return result;
    }
}
