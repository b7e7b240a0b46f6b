/*
 * Holds one comment as a mutable bean of five strings. Nothing is validated or defaulted, so any
 * field that is never set stays null.
 */
package elearning.qsxt.train.ui.course.qanda.model;

/**
 * A comment on a reply; parentName/parentId name the comment it answers.
 */
public class Comment {
	/**
	 * The comment's own id, separate from parentId, which points at another comment.
	 */
	private String id;
	private String authorName;
	private String parentName;
	private String parentId;
	private String content;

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

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
