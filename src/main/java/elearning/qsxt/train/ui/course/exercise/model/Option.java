/*
 * One option of a question, with the label that BaseQuestionView2 stores as the answer.
 */
package elearning.qsxt.train.ui.course.exercise.model;

/**
 * An answer option of a question; label is its letter.
 */
public class Option {
	private String id;
	private String description;
	/**
	 * Compared with the student's answer: by equality for a single choice and by containment for
	 * several, so the answer AC checks A and C.
	 */
	private String label;
	private boolean correctOption;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isCorrectOption() {
		return correctOption;
	}

	public void setCorrectOption(boolean correctOption) {
		this.correctOption = correctOption;
	}
}
