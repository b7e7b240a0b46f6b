/*
 * Holds a study record for one node: course and student identity, the node id and title, and four
 * long time values. Nothing here relates the values. Node duration is not derived from total
 * duration, and neither is compared with the required time, so callers must keep them consistent.
 */
package elearning.studyrecord.model;

/**
 * 下载的学习记录（每个节点一条）
 */
public class DRecord {

    private String courseId;
    private String courseName;
    private String studentId;
    /**
     * The class defines no equals or hashCode, so two records with the same courseId, studentId
     * and nid are still different objects to any collection.
     */
    private String nid;
    private String title;
    private long longTotalDuration;
    private long longNodeDuration;
    /**
     * All three durations are stored exactly as set, in the caller's unit, with no range check.
     */
    private long longRequiredTime;
    private long lastStudyTime;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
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

    public long getLongTotalDuration() {
        return longTotalDuration;
    }

    public void setLongTotalDuration(long longTotalDuration) {
        this.longTotalDuration = longTotalDuration;
    }

    public long getLongNodeDuration() {
        return longNodeDuration;
    }

    public void setLongNodeDuration(long longNodeDuration) {
        this.longNodeDuration = longNodeDuration;
    }

    public long getLongRequiredTime() {
        return longRequiredTime;
    }

    public void setLongRequiredTime(long longRequiredTime) {
        this.longRequiredTime = longRequiredTime;
    }

    public long getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(long lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }
}
