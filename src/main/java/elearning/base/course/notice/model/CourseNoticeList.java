/*
 * One list of notices with a separate total; they start as null and 0, and the setter keeps the
 * caller's list itself, not a copy.
 */
package elearning.base.course.notice.model;

import java.util.List;

/**
 * 课程公告分页列表
 */
public class CourseNoticeList {
    private List<CourseNotice> list;
    private int total;

    public List<CourseNotice> getList() {
        return list;
    }

    public void setList(List<CourseNotice> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
