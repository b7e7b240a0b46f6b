/*
 * Names the SQLite columns that DatabaseHelper creates and DatabaseAction reads and writes.
 * NODE_ID maps to "nid", NODE_TITLE to "title", and IS_UPLOADED holds the 0/1 upload flag.
 */
package elearning.studyrecord.db;

public interface DBColumn {
    String STUDENT_ID = "studentId";
    String COURSE_ID = "courseId";
    String COURSE_NAME = "courseName";
    String START_TIME = "startTime";
    String END_TIME = "endTime";
    String NODE_ID = "nid";
    String NODE_TITLE = "title";
    String LAST_STUDY_TIME = "lastStudyTime";
    String LONG_TOTAL_DURATION = "longTotalDuration";
    String LONG_NODE_DURATION = "longNodeDuration";
    String LONG_REQUIRED_TIME = "longRequiredTime";
    String LONG_DURATION = "longDuration";
    String IS_UPLOADED = "uploaded";
}
