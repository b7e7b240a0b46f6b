/*
 * Holds a course study record's identifiers and details together with its duration and a
 * studyTimes count.
 */
package elearning.base.course.more.studyrecord.model;

public class URecordColl {
	public String nid;
	public String courseId;
	public String studentId;
	public int duration;
	public String courseWareType;
	public String courseVersion;
	public String title;
	public int studyTimes;
}
