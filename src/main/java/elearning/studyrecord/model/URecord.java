/*
 * Holds one study session waiting for upload: the student, the course, node id and title, the
 * start and end times, and longDuration. longDuration is an int set separately and never computed
 * from the two times, so nothing here keeps it equal to endTime minus startTime.
 */
package elearning.studyrecord.model;

/**
 * 待上传的学习记录（一次学习的起止时间）
 */
public class URecord {

    private String courseId;
    private String nid;
    private String title;
    private String studentId;
    private long startTime;
    private long endTime;
    /**
     * An int, unlike the long timestamps, so a duration past Integer.MAX_VALUE in the caller's
     * unit cannot be stored.
     */
    private int longDuration;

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

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getLongDuration() {
        return longDuration;
    }

    public void setLongDuration(int longDuration) {
        this.longDuration = longDuration;
    }
}
