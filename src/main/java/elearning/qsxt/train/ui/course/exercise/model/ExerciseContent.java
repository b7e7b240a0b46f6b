/*
 * Holds a paper's questions and builds the upload body from the answers the views wrote into them.
 * generalUploadJsonString walks the question tree through addAnswers and wraps the collected
 * answers with the student, school, class and exercise ids.
 */
package elearning.qsxt.train.ui.course.exercise.model;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import elearning.common.App;

/**
 * An exercise paper (Exercise/GetContent): its questions, with the student's answers once given.
 */
public class ExerciseContent {
	private String id;
	private String name;
	/**
	 * Starts empty; setQuestions may replace it with null, which addAnswers treats as no
	 * questions.
	 */
	private List<Question> questions = new ArrayList<Question>();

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

	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	/**
	 * The answers to hand in, as the body of Exercise/UploadAnswer: the student, the class, the
	 * exercise and each answered question's answer (sub-questions included). Null when no question
	 * has an answer.
	 */
	public String generalUploadJsonString(String classId) {
		try {
			JSONArray answers = new JSONArray();
			addAnswers(questions, answers);
			// Nothing answered means nothing to send, so the caller gets null instead of an empty
			// answer list.
			if (answers.length() == 0) {
				return null;
			}
			JSONObject json = new JSONObject();
			json.put("studentId", App.getStudentId());
			json.put("schoolId", App.getSchoolId());
			json.put("classId", classId);
			json.put("exerciseId", id);
			json.put("answers", answers);
			return json.toString();
		} catch (JSONException e) {
			// A JSON failure also yields null, the same result as no answers.
			return null;
		}
	}

	private void addAnswers(List<Question> list, JSONArray answers) throws JSONException {
		if (list == null) {
			return;
		}
		// Depth-first: a question's own answer comes before those of its sub-questions, and
		// sub-questions are walked even when the parent is unanswered. A question answered B whose
		// second sub-question has an answer gives two entries.
		for (Question question : list) {
			if (!TextUtils.isEmpty(question.getStudentAnswer())) {
				JSONObject answer = new JSONObject();
				answer.put("quizQuestionId", question.getId());
				answer.put("studentAnswer", question.getStudentAnswer());
				answers.put(answer);
			}
			addAnswers(question.getSubQuestions(), answers);
		}
	}

}
