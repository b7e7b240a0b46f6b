/*
 * Plain holder for one study record's identifiers, course details, last study time and counters;
 * duration, requiredTime and isEffective start at zero.
 */
package elearning.base.course.more.studyrecord.model;

public class DRecord{
	public String nid;
	public String courseId;
	public String studentId;
	public String courseWareType;
	public String courseVersion;
	public String title;
	public String courseName;
	public long lastStudyTime;
	public int duration = 0;
	public int studyTimes;
	public int totalStudyTimes;
	public int totalDuration;
	public int timeNode;
	public int requiredTime = 0;
	public int isEffective = 0;
}
