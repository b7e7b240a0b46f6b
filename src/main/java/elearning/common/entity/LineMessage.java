/*
 * Holds one notification, either parsed from the server or read from Push.db.
 */
package elearning.common.entity;

public class LineMessage {

    public int id;

    public String typeName;

    public int type;

    public String title;

    public String content;

    public String extraContent;

    public long publishedTime;

    public boolean hasRead = false;
}
