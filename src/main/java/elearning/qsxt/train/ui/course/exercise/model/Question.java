/*
 * A node of a paper's question tree. It holds what the server sent and the answer the views write
 * back, and it carries its sub-questions as further Question nodes.
 */
package elearning.qsxt.train.ui.course.exercise.model;

import java.util.ArrayList;
import java.util.List;
import elearning.qsxt.train.ui.course.knowledge.model.KnowledgePoint;

/**
 * A question of an exercise paper: its text, type, options, solution, the student's answer and score, and its sub-questions.
 */
public class Question {
	private String id;
	private String description;
	private String analysis;
	/**
	 * 1 to 4, as in BaseQuestionView2's constants; other values get no type tag there.
	 */
	private int questionType;
	private String solution;
	private int score;
	/**
	 * Written by the views: one label for single choice, labels in option order for multiple
	 * choice, free text otherwise. Null or empty counts as unanswered in the upload.
	 */
	private String studentAnswer;
	/**
	 * Shown after the student's answer in the analysis, while score appears in the question
	 * header.
	 */
	private int studentScore;
	private String comments;
	/**
	 * The lists start empty; a setter may put null in, which the views and addAnswers check for.
	 */
	private List<Option> options = new ArrayList<Option>();
	private List<KnowledgePoint> knowledgePoints = new ArrayList<KnowledgePoint>();
	private List<Question> subQuestions = new ArrayList<Question>();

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

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public int getQuestionType() {
		return questionType;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getStudentAnswer() {
		return studentAnswer;
	}

	public void setStudentAnswer(String studentAnswer) {
		this.studentAnswer = studentAnswer;
	}

	public int getStudentScore() {
		return studentScore;
	}

	public void setStudentScore(int studentScore) {
		this.studentScore = studentScore;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	public List<KnowledgePoint> getKnowledgePoints() {
		return knowledgePoints;
	}

	public void setKnowledgePoints(List<KnowledgePoint> knowledgePoints) {
		this.knowledgePoints = knowledgePoints;
	}

	public List<Question> getSubQuestions() {
		return subQuestions;
	}

	public void setSubQuestions(List<Question> subQuestions) {
		this.subQuestions = subQuestions;
	}
}
