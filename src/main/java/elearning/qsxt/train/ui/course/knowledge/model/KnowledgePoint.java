/*
 * Holds a knowledge point's id and name as a plain mutable bean; there are no checks, so both stay
 * null until set.
 */
package elearning.qsxt.train.ui.course.knowledge.model;

/**
 * A knowledge point of a lesson or a question.
 */
public class KnowledgePoint {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
