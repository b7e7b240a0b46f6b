/*
 * Holds one feedback entry as a mutable bean: the user's text, the reply in solveContent, and a
 * date stored as a long. solveContent stays null until set, and no flag here says whether a reply
 * exists.
 */
package elearning.qsxt.train.ui.mine.model;

/**
 * A feedback the user sent, with the answer (solveContent) and its date.
 */
public class FeedbackRecord {
	private String id;
	private String content;
	private String solveContent;
	private long date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSolveContent() {
		return solveContent;
	}

	public void setSolveContent(String solveContent) {
		this.solveContent = solveContent;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
