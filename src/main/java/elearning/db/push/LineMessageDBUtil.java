/*
 * Stores and reads push messages in the SQLite table PushMessage. Each public method opens a
 * writable database through preOP, runs one query or statement, and closes the cursor and database
 * in closeDb, so the shared db field only holds an open handle for the length of one call. Rows
 * map one-to-one onto LineMessage fields, with hasRead kept as the integer 1 or 0. Failures are
 * printed and then come back as -1, null or false, or are swallowed by mark.
 */
package elearning.db.push;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import elearning.entity.LineMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * message推送接口
 */
public class LineMessageDBUtil {

    private Context context;
    private SQLiteDatabase db;

    /**
     * Must run before any use of db; it replaces the field with a new handle from DBHelper each
     * time.
     */
    private void preOP() {
        db = new DBHelper(context).getWritableDatabase();
    }

    /**
     * Accepts a null cursor, which insert and mark pass because they open none, and closes the
     * database only if it is still open.
     */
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
     * 查询推送信息的总条数
     */
    public int getCount() {
        Cursor cursor = null;
        // -1 means the query failed, which callers can tell apart from 0 for an empty table.
        int length = -1;
        try {
            preOP();
            String sql = "select * from PushMessage";
            cursor = db.rawQuery(sql, null);
            // The count is the number of rows the select returned, i.e. every row in the table.
            length = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(cursor);
        }
        return length;
    }

    /**
     * 查询全部推送消息，按发布时间倒序排列
     */
    public List<LineMessage> getLineMessages() {
        preOP();
        Cursor cursor = null;
        List<LineMessage> list;
        try {
            list = new ArrayList<LineMessage>();
            String sql = "select * from PushMessage order by publishedTime desc";
            cursor = db.rawQuery(sql, null);
            // Rows come newest first because of the publishedTime desc order; each column is found
            // by name, so column order in the table does not matter.
            while (cursor.moveToNext()) {
                LineMessage item = new LineMessage();
                item.id = cursor.getInt(cursor.getColumnIndex("id"));
                item.type = cursor.getInt(cursor.getColumnIndex("type"));
                item.typeName = cursor.getString(cursor.getColumnIndex("typeName"));
                item.title = cursor.getString(cursor.getColumnIndex("title"));
                item.content = cursor.getString(cursor.getColumnIndex("content"));
                item.extraContent = cursor.getString(cursor.getColumnIndex("extraContent"));
                item.publishedTime = cursor.getLong(cursor.getColumnIndex("publishedTime"));
                // Only a stored 1 counts as read; 0 or any other value reads as unread.
                item.hasRead = cursor.getInt(cursor.getColumnIndex("hasRead")) == 1;
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null signals an error, while an empty table gives an empty list.
            return null;
        } finally {
            closeDb(cursor);
        }
        return list;
    }

    /**
     * 得到一条推送消息
     */
    public LineMessage getLineMessagesById(int id) {
        Cursor cursor = null;
        LineMessage item;
        preOP();
        try {
            // id is an int, so joining it into the SQL text yields a plain number such as "where
            // id=5".
            String sql = "select * from PushMessage where id=" + id;
            cursor = db.rawQuery(sql, null);
            // No matching row gives null; the finally block still closes the cursor and database.
            if (!cursor.moveToNext()) return null;
            item = new LineMessage();
            item.id = cursor.getInt(cursor.getColumnIndex("id"));
            item.type = cursor.getInt(cursor.getColumnIndex("type"));
            item.typeName = cursor.getString(cursor.getColumnIndex("typeName"));
            item.title = cursor.getString(cursor.getColumnIndex("title"));
            item.content = cursor.getString(cursor.getColumnIndex("content"));
            item.extraContent = cursor.getString(cursor.getColumnIndex("extraContent"));
            item.publishedTime = cursor.getLong(cursor.getColumnIndex("publishedTime"));
            item.hasRead = cursor.getInt(cursor.getColumnIndex("hasRead")) == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeDb(cursor);
        }
        return item;
    }

    /**
     * 插入数据
     */
    public boolean insert(LineMessage lineMessage) {
        preOP();
        boolean flag = true;
        // With OR IGNORE, a row that breaks a uniqueness constraint is skipped without an
        // exception, so the method still returns true.
        String sql2 = "INSERT OR IGNORE INTO PushMessage ";
        String sql3 = "(id,type,typeName,title,content,extraContent,publishedTime,hasRead)";
        String sql4 = " VALUES(?,?,?,?,?,?,?,?)";
        try {
            // Values follow the column list order exactly, and hasRead becomes 1 or 0 so
            // getLineMessages reads it back the same way.
            Object[] bindArgs = new Object[]{
                    lineMessage.id
                    , lineMessage.type
                    , lineMessage.typeName
                    , lineMessage.title
                    , lineMessage.content
                    , lineMessage.extraContent
                    , lineMessage.publishedTime
                    , lineMessage.hasRead ? 1 : 0
            };
            db.execSQL(sql2 + sql3 + sql4, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        } finally {
            closeDb(null);
        }
        return flag;
    }

    /**
     * 修改标记
     */
    public void mark(LineMessage linMessage) {
        // Only ever sets hasRead to 1; errors are printed and not reported, so the caller cannot
        // tell whether the row changed.
        preOP();
        try {
            Object[] bindArgs = new Object[]{
                    linMessage.id, //id
            };
            String sql = "UPDATE PushMessage SET " +
                    "hasRead=1" +
                    " WHERE id = ?";
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(null);
        }
    }

}
