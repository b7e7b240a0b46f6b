/*
 * Stores and reads LineMessage rows in the PushMessage table of Push.db. As in the event store,
 * each public method opens its own writable connection through preOP and closes it, along with any
 * cursor, through closeDb in finally, so db is only valid during one call. Rows keep the server's
 * message id as their primary key. They are read back either all together or by id, with the
 * integer hasRead column turned into a boolean. mark sets hasRead to 1 for one id.
 */
package elearning.common.db.push;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import elearning.common.entity.LineMessage;

import java.util.ArrayList;
import java.util.List;

public class LineMessageDBUtil {

    private Context context;

    private SQLiteDatabase db;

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

    public LineMessageDBUtil(Context context) {
        this.context = context;
    }

    /**
     * Counts every stored message, read or unread; -1 means the query failed.
     */
    public int getCount() {
        Cursor cursor = null;
        int result = -1;
        try {
            preOP();
            String getString = "select * from " + DBHelper.TABLE_NAME;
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
     * Returns all stored messages newest first by publishedTime, an empty list if there are none,
     * and null if reading throws. preOP runs before the try, so a failure to open the database
     * propagates to the caller. Columns are looked up by name, not by position.
     */
    public List<LineMessage> getLineMessages() {
        preOP();
        Cursor cursor = null;
        try {
            List<LineMessage> list = new ArrayList<LineMessage>();
            // sqlite 中boolean 类型是以整型保存，true=1,false=0
            String getString = "select * from " + DBHelper.TABLE_NAME
                    + " order by publishedTime desc";
            cursor = db.rawQuery(getString, null);
            while (cursor.moveToNext()) {
                LineMessage msg = new LineMessage();
                msg.id = cursor.getInt(cursor.getColumnIndex("id"));
                msg.type = cursor.getInt(cursor.getColumnIndex("type"));
                msg.typeName = cursor.getString(cursor
                        .getColumnIndex("typeName"));
                msg.title = cursor.getString(cursor.getColumnIndex("title"));
                msg.content = cursor.getString(cursor.getColumnIndex("content"));
                msg.extraContent = cursor.getString(cursor
                        .getColumnIndex("extraContent"));
                msg.publishedTime = cursor.getLong(cursor
                        .getColumnIndex("publishedTime"));
                // Only a stored 1 counts as read; 0 or any other value maps to false.
                msg.hasRead = cursor.getInt(cursor.getColumnIndex("hasRead")) == 1;
                list.add(msg);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeDb(cursor);
        }
    }

    /**
     * Returns the message with the given id, or null when no row matches or the query throws. The
     * loop returns on its first row, which is the only possible match because id is the primary
     * key.
     */
    public LineMessage getLineMessagesById(int id) {
        preOP();
        Cursor cursor = null;
        try {
            // sqlite 中boolean 类型是以整型保存，true=1,false=0
            String getString = "select * from " + DBHelper.TABLE_NAME
                    + " where id=" + id;
            cursor = db.rawQuery(getString, null);
            while (cursor.moveToNext()) {
                LineMessage msg = new LineMessage();
                msg.id = cursor.getInt(cursor.getColumnIndex("id"));
                msg.type = cursor.getInt(cursor.getColumnIndex("type"));
                msg.typeName = cursor.getString(cursor
                        .getColumnIndex("typeName"));
                msg.title = cursor.getString(cursor.getColumnIndex("title"));
                msg.content = cursor.getString(cursor.getColumnIndex("content"));
                msg.extraContent = cursor.getString(cursor
                        .getColumnIndex("extraContent"));
                msg.publishedTime = cursor.getLong(cursor
                        .getColumnIndex("publishedTime"));
                msg.hasRead = cursor.getInt(cursor.getColumnIndex("hasRead")) == 1;
                return msg;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeDb(cursor);
        }
        return null;
    }

    /**
     * Writes the message under its own id rather than letting SQLite assign one. Because id is the
     * primary key, INSERT OR IGNORE leaves an existing row with that id untouched, so inserting a
     * message again keeps its stored hasRead. The method returns false only when execSQL throws;
     * an ignored duplicate still returns true.
     */
    public boolean insert(LineMessage lineMessage) {
        preOP();
        boolean result = true;
        String insertString = "INSERT OR IGNORE INTO "
                + DBHelper.TABLE_NAME
                + " (id,type,typeName,title,content,extraContent,publishedTime,hasRead) VALUES("
                + "?,?,?,?,?,?,?," + "?)";
        try {
            // hasRead is written as 1 or 0, matching how the read methods turn it back into a
            // boolean.
            db.execSQL(insertString, new Object[] { lineMessage.id,
                    lineMessage.type, lineMessage.typeName, lineMessage.title,
                    lineMessage.content, lineMessage.extraContent,
                    lineMessage.publishedTime, lineMessage.hasRead ? 1 : 0 });
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            closeDb(null);
        }
        return result;
    }

    /**
     * Sets hasRead to 1 for the row with this message's id. An id with no matching row changes
     * nothing, and failures are only printed.
     */
    public void mark(LineMessage linMessage) {
        preOP();
        String updateString = "UPDATE " + DBHelper.TABLE_NAME
                + " SET hasRead=1 WHERE id = ?";
        try {
            db.execSQL(updateString, new Object[] { linMessage.id });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(null);
        }
    }
}
