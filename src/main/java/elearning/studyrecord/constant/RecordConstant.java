/*
 * Declares string key names for study record fields such as course, node, student, durations, last
 * study time and error message. These PascalCase values differ from the lowerCamel SQLite column
 * names in DBColumn.
 */
package elearning.studyrecord.constant;

public interface RecordConstant {
    String SESSIONKEY = "SessionKey";
    String COURSE_ID = "CourseCode";
    String COURSE_NAME = "CourseName";
    String NODE_ID = "NodeId";
    String STUDENT_ID = "StudentId";
    String LONG_DURATION = "LongDuration";
    String LAST_STUDY_TIME = "LastStudyTime";
    String LONG_TOTAL_DURATION = "LongTotalDuration";
    String LONG_NODE_DURATION = "LongNodeDuration";
    String LONG_REQUIRED_TIME = "LongRequiredTime";
    String HR = "HR";
    String DATA = "Data";
    String NODE_RECORD_LIST = "NodeRecordList";
    String NODE_TITLE = "NodeTitle";
    String ERROR_MESSAGE = "ErrorMessage";
    String REMARK = "Remark";

}
