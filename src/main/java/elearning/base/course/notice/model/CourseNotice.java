/*
 * Plain holder for one course notice, filled and read through its setters and getters.
 */
package elearning.base.course.notice.model;

/**
 * 课程公告
 */
public class CourseNotice {
    /**
     * Fields start with a capital while setter parameters are lowercase, which is why the setters
     * assign without this; giving a field the parameter's exact name would make the setter assign
     * the parameter to itself.
     */
    private String Id;
    private String Title;
    private String Publisher;
    private long PublishTime;
    private int ReadCount;
    private String Content;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPublisher() {
        return Publisher;
    }

    public void setPublisher(String publisher) {
        Publisher = publisher;
    }

    public long getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(long publishTime) {
        PublishTime = publishTime;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
