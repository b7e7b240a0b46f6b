/*
 * No setters exist. isUrl is the getter of IsUrl, which stays false when unfilled, so such a
 * detail counts as HTML.
 */
package elearning.course.model;

/**
 * 通知详情: the Data of News/GetDetail. Content is a page address when IsUrl is set (absolute, or
 * relative to CollegeHost), else HTML.
 */
public class MessageDetail {

    private String Id;
    private String Title;
    private String CreateTime;
    private String Content;
    private String CollegeHost;
    private boolean IsUrl;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getContent() {
        return Content;
    }

    public String getCollegeHost() {
        return CollegeHost;
    }

    public boolean isUrl() {
        return IsUrl;
    }
}
