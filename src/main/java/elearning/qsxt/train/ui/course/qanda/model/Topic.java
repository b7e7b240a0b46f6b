/*
 * Holds one forum topic as a serializable bean: identity (id, courseId, classId), title and text,
 * author, and the counters and timestamps of its activity. Unlike Reply and Comment, the topic id
 * and the author id are ints. Nothing is validated, so numbers default to 0 and strings to null
 * until set.
 */
package elearning.qsxt.train.ui.course.qanda.model;

import java.io.Serializable;

/**
 * A forum topic (question) of a class.
 */
public class Topic implements Serializable {
	/**
	 * Kept at 1 so serialized topics stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int courseId;
	private String classId;
	private String title;
	private String content;
	private int authorId;
	/**
	 * A raw int; no named values for it are defined here.
	 */
	private int authorType;
	private String authorName;
	private long createdTime;
	/**
	 * replyNum, viewNum and agreeNum are plain stored counts that no method here increments, so
	 * callers must set each one.
	 */
	private int replyNum;
	private int viewNum;
	private int agreeNum;
	/**
	 * lastReplyer and lastUpdated are set apart from createdTime and replyNum, and nothing keeps
	 * them in step.
	 */
	private String lastReplyer;
	private long lastUpdated;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAuthorId() {
		return authorId;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public int getAuthorType() {
		return authorType;
	}

	public void setAuthorType(int authorType) {
		this.authorType = authorType;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public int getViewNum() {
		return viewNum;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public int getAgreeNum() {
		return agreeNum;
	}

	public void setAgreeNum(int agreeNum) {
		this.agreeNum = agreeNum;
	}

	public String getLastReplyer() {
		return lastReplyer;
	}

	public void setLastReplyer(String lastReplyer) {
		this.lastReplyer = lastReplyer;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
}
