/*
 * Holds one study session: its guid, identifiers, start, end and pause times and duration, with
 * preset codes for version, client type and network type.
 */
package elearning.base.course.more.studyrecord.model;

public class URecord {
	public String guid;
	public String nid;
	public String courseId;
	public String studentId;
	public long startTime = 0;
	public long endTime = 0;
	public long pauseTime = 0;
	public int duration = 0;
	public String courseVersion = "1";
	public String clientType = "11";
	public String courseWareType;
	public String networkType = "1";
	public int  timeNode ;
	public String title;
}
