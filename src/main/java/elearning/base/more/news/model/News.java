/*
 * News item filled by the news managers and shown through IMessage. getTime formats createTime via
 * DateUtil, while hasRead always returns false and getIndex always returns 0.
 */
package elearning.base.more.news.model;

import java.util.List;

import utils.main.util.DateUtil;

public class News implements IMessage {
    public String id;
    public long createTime;
    public boolean isCenterTop;
    public String managerName;
    public String title;
    public String typeName;
    public String typeId;
    public String host;
    public String content;
    public boolean isStudyCenterNews;
    /**
     * Only the detail manager fills this, and only when attachments exist; otherwise it stays
     * null.
     */
    public List<Accessory> accessoryList;
    public boolean isUrl;

    @Override
    public String getTime() {
        return DateUtil.getDateFromMillis(createTime);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean hasRead() {
        return false;
    }

    @Override
    public int getIndex() {
        return 0;
    }
}
