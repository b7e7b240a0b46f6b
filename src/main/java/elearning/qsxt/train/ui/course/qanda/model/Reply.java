/*
 * Holds one reply as a serializable bean, so a whole reply can be written as one object, for
 * instance into a Bundle.
 */
package elearning.qsxt.train.ui.course.qanda.model;

import java.io.Serializable;

/**
 * A reply to a topic.
 */
public class Reply implements Serializable {
	/**
	 * Kept at 1 so serialized replies still load while the fields stay compatible; change it when
	 * the field set changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String authorName;
	private String content;
	private long createdTime;
	/**
	 * Starts at 0 and changes only through setAgreeNum; no method here counts agreements.
	 */
	private int agreeNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public int getAgreeNum() {
		return agreeNum;
	}

	public void setAgreeNum(int agreeNum) {
		this.agreeNum = agreeNum;
	}
}
