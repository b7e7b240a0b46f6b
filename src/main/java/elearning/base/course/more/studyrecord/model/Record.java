/*
 * Holds three long totals: duration, study times, and study times not yet uploaded.
 */
package elearning.base.course.more.studyrecord.model;

public class Record {
    public long totalDuration;
    public long totalStudyTimes;
    public long unUploadStudyTimes;
}
