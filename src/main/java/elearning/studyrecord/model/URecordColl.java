/*
 * Holds the pending study time of one node as a total. Unlike URecord, it has no start or end
 * time, only the summed longDuration.
 */
package elearning.studyrecord.model;

/**
 * 按节点汇总的待上传学习时长
 */
public class URecordColl {

    private String studentId;
    private String courseId;
    private String nid;
    private String title;
    /**
     * An int like URecord's, so a sum of sessions past Integer.MAX_VALUE overflows.
     */
    private int longDuration;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLongDuration() {
        return longDuration;
    }

    public void setLongDuration(int longDuration) {
        this.longDuration = longDuration;
    }
}
