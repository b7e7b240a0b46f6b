/*
 * Holds one course content-id remapping row, built empty or parsed from a comma-separated line.
 */
package elearning.common.framework.common.db.patch;

/**
 * 课程id补丁对象
 */
public class DZKDPatch {

    public String courseId;

    public String contentId;

    public String newContentId;

    public long requiredStudyDuration;

    public final static String DB_TAG_COURSE_ID = "courseId";

    public final static String DB_TAG_CONTENT_ID = "contentId";

    public final static String DB_TAG_NEWCONTENT_ID = "newContentId";

    public final static String DB_TAG_REQUIRED_STUDY_DURATION = "requiredStudyDuration";

    public final static String DB_TAG_STUDY_DURATION = "studyDuration";

    public DZKDPatch() {
    }

    /**
     * Expects at least four comma fields. For example, "c1,a,b,30" gives courseId c1, contentId a,
     * newContentId b and duration 30. Fewer fields, or a non-numeric fourth field, throw.
     */
    public DZKDPatch(String str) {
        String temp[] = str.split(",");
        this.courseId = temp[0];
        this.contentId = temp[1];
        this.newContentId = temp[2];
        this.requiredStudyDuration = Long.parseLong(temp[3]);
    }

}
