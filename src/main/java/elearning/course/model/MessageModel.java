/*
 * getMessageList returns the field named Data, so the field name and the getter name differ, and
 * the list is null when unfilled.
 */
package elearning.course.model;

import java.util.List;

/**
 * 通知列表: the Data of News/GetList, one page of messages and the count of all of them.
 * Filled by field name from server data, hence the capitalised names.
 */
public class MessageModel {

    private int TotalCount;
    private List<Message> Data;

    public int getTotalCount() {
        return TotalCount;
    }

    public List<Message> getMessageList() {
        return Data;
    }

    /**
     * One list entry: its id, its title and the date text, with no parsing here.
     */
    public static class Message {

        private String Id;
        private String Title;
        /**
         * Server date text, read through DateUtil.
         */
        private String CreateTime;

        public String getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }

        public String getCreateTime() {
            return CreateTime;
        }
    }
}
