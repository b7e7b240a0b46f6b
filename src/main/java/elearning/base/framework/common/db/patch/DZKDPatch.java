/*
 * Holds one course content-id mapping row, parsed from a comma-separated line whose fields are, by
 * position, course id, old content id, new content id and required study duration.
 */
package elearning.base.framework.common.db.patch;

public class DZKDPatch {
	public static final String DB_TAG_CONTENT_ID = "contentId" ;
	public static final String DB_TAG_COURSE_ID = "courseId" ;
	public static final String DB_TAG_NEWCONTENT_ID = "newContentId" ;
	public static final String DB_TAG_STUDY_DURATION = "studyDuration";
	public static final String DB_TAG_REQUIRED_STUDY_DURATION = "requiredStudyDuration";
	public String contentId ;
	public String newContentId ;
	public String courseId ;
	public long requiredStudyDuration;
	public DZKDPatch(){
		
	}
	/**
	 * For example, "C1,A7,B9,600" gives course C1, content A7, new content B9 and duration 600. A
	 * line with fewer than four fields, or a non-numeric fourth field, throws.
	 */
	public DZKDPatch(String lin){
		String[] temp = lin.split(",");
		courseId = temp[0];
		contentId = temp[1];
		newContentId = temp[2];
		requiredStudyDuration = Long.parseLong(temp[3]);
	}
}
