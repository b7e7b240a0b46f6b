/*
 * Keeps per-question answers in the local cache and turns a homework into the JSON submission
 * posted to the server. getCache restores cached answers onto freshly loaded questions, and save
 * writes or deletes one question's entry as it changes. upload builds the payload with a score
 * totalled on the client and a correctness flag for each question. Multi-choice questions (type 2)
 * keep their selections as a JSON array, while other types keep a plain string.
 */
package elearning.base.course.homework.dllg.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.dllg.constant.UrlHelper;
import elearning.base.course.homework.dllg.model.Homework;
import elearning.common.App;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.ListUtil;

public class HomeworkCacheManager extends BaseHomeworkCacheManager{

	public HomeworkCacheManager(Context context, String courseId,
			String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	public BaseHomeworkContent getCache(BaseHomeworkContent homeworkContent){
		// Assumes get returns a non-null value for every id, with an empty string meaning nothing
		// is cached. A cached multi-choice array that fails to parse is ignored, and the question
		// stays unanswered.
		for(BaseQuestion question :homeworkContent.questions) {
			String studentAnswer = this.get(question.id);
			if(!studentAnswer.equals("")) {
				if (question.type == 2) {
					try {
						BaseMultiQuestion bmq = (BaseMultiQuestion) question;
						bmq.setStudentAnswer(new JSONArray(studentAnswer));
					} catch (Exception e) {

					}
				} else {
					question.studentAnswer = studentAnswer;
				}
			}
		}
		return homeworkContent;
	}
	
	@Override
	public void save(BaseQuestion question) {
	
		// Types 1 and 3 write only non-empty answers, so clearing one keeps the older cached
		// value; type 2 deletes its entry when no option is selected. Other type codes are not
		// cached.
		switch (question.type) {
		case (1):
		case (3):
			if(question.studentAnswer != null && !question.studentAnswer.equals(""))
				save(question.id, question.studentAnswer);
			break;
		case (2):
			BaseMultiQuestion multiQuestion = (BaseMultiQuestion)question;
			if(multiQuestion.studentAnswers.size() != 0)
				save(question.id, multiQuestion.getStudentAnswerCacheJsonArray().toString());
			else
				delete(question.id);
			break;
		}
	}


	
	@Override
	public boolean upload(BaseHomework homework) {
		if (App.isLogout()) {
			return false;
		}
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				UrlHelper.getUploadExamAnswersUrl(),
				new UFSParams(UFSParams.ParamType.JSON, getJsonString((Homework) homework)));

		return responseInfo.isResponseOK() ? true : false;
	}
	

	private String getJsonString(Homework hw) {
		JSONObject jo = new JSONObject();
		try {
			// The payload carries the session key, this exercise id, the summed score and the
			// answer list.
			jo.put("SessionKey", App.getUser().getCollegeSessionKey());
			jo.put("ExerciseId", this.homeworkId);
			jo.put("StudentScore", genStudentScore(hw.content.questions));

			JSONArray questionsArray = new JSONArray();
			for (BaseQuestion question : hw.content.questions) {
				if (question instanceof BaseMultiQuestion) {
					JSONObject jQuestion = new JSONObject();
					jQuestion.put("QuestionId", question.id);

					if (question.correctAnswer == null) {
						
						jQuestion.put("IsCorrectAnswer", false);

					} else {
						
						// Correct options are separated by three spaces. A choice counts as right
						// when the counts match and every selected option occurs in the
						// correct-answer string, e.g. "A   C" with [C, A] is correct and with [A]
						// is not.
						String[] correctAnswersQuestion = question.correctAnswer.split("   ");
						List<String> list1 = Arrays.asList(correctAnswersQuestion);

						List<String> studentAnswers = ((BaseMultiQuestion) question).studentAnswers;

						// Multi-choice questions with no selection are left out of the answer
						// list.
						if (!ListUtil.isEmpty(studentAnswers)) {
							boolean result = true;
							if (list1.size() == studentAnswers.size()) {
								for (String st : studentAnswers) {
									if (!question.correctAnswer.contains(st)) {
										result = false;
										break;
									}
								}
								jQuestion.put("IsCorrectAnswer", result);
							}else {
								jQuestion.put("IsCorrectAnswer", false);
							}
							
							// The TreeSet sorts and deduplicates the selections, which are then
							// joined with commas and the trailing comma cut, so [C, A] is sent as
							// "A,C".
							TreeSet<String> treeSet = new TreeSet<String>();
							for (String studentAnswer : studentAnswers) {
								treeSet.add(studentAnswer);
							}
							StringBuffer stSet = new StringBuffer();
							for (String st : treeSet) {
								stSet.append(st).append(",");
							}
							String studentAnswerByOption = stSet.toString();

							jQuestion.put("StudentAnswer",
									studentAnswerByOption.substring(0, studentAnswerByOption.length() - 1));

							questionsArray.put(jQuestion);
						}

					}
					
				} else {
					// Other types are sent only when answered, and they count as correct only on
					// exact string equality with the correct answer.
					if (!TextUtils.isEmpty(question.studentAnswer)) {
						JSONObject jQuestion = new JSONObject();
						jQuestion.put("QuestionId", question.id);
						jQuestion.put("StudentAnswer", question.studentAnswer);
						jQuestion.put("IsCorrectAnswer", TextUtils.equals(question.studentAnswer, question.correctAnswer));
						questionsArray.put(jQuestion);
					}
				}

			}
			jo.put("StudentAnswerList", questionsArray);
		} catch (JSONException e) {
			// A JSON error is logged, and whatever was already put into the object is still
			// returned.
			Log.e("getJsonString", "提交答案失败", e);
		}

		return jo.toString();
	}

	/**
	 * 生成学生考试成绩
	 * */
	private int genStudentScore(BaseQuestion[] questions) {
		// Adds a question's score when it is answered correctly under the same rules used for
		// IsCorrectAnswer: isMultiRight for multi-choice questions and exact equality for the
		// rest.
		int studentScore = 0;
		for (BaseQuestion question : questions) {

			if (question instanceof BaseMultiQuestion) {
				boolean isRight = isMultiRight((BaseMultiQuestion) question);
				if (isRight) {
					studentScore += question.score;
				}
			} else {

				if (question.correctAnswer != null && question.correctAnswer.equals(question.studentAnswer)) {
					studentScore += question.score;
				}
			}

		}
		return studentScore;
	}
	
	/**
	 * Mirrors the inline multi-choice check in getJsonString, including false for no selection or
	 * a null correct answer, so both must change together.
	 */
	private boolean isMultiRight(BaseMultiQuestion basequestion) {
		boolean result = false;
		if (basequestion.correctAnswer != null) {
			String[] correctAnswersQuestion = basequestion.correctAnswer.split("   ");
			List<String> list1 = Arrays.asList(correctAnswersQuestion);

			List<String> studentAnswers = basequestion.studentAnswers;

			if (!ListUtil.isEmpty(studentAnswers) && list1.size() == studentAnswers.size()) {
				
				result = true;
				for (String st : studentAnswers) {
					if (!basequestion.correctAnswer.contains(st)) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}
}
