/*
 * Uploads a student's homework answers to the server as one JSON body. upload sends the request
 * only while the user is logged in, and returns true only when the response is OK. getJsonString
 * builds that body from session, course and exercise ids, a total score from genStudentScore, and
 * one entry per question. Multi-answer questions are graded by the count-and-contains rule in
 * isMultiRight. Other questions are graded by exact string equality.
 */
package elearning.base.course.homework.tjdx.manager;

import android.content.Context;
import android.util.Log;

import elearning.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.tjdx.constant.UrlHelper;
import elearning.base.course.homework.tjdx.model.Homework;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.ListUtil;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkCacheManager extends BaseHomeworkCacheManager{

	public HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	public boolean hasCache(){
		// Reports a cache as always present, regardless of what is stored.
		return true;
	}
	
	@Override
	public boolean upload(BaseHomework homework2) {
		boolean flag = false;
		
		if(!App.isLogout()){
			// The argument is cast to Homework, so any other BaseHomework subtype throws
			// ClassCastException here.
			ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getSaveExerciseAnswersUrl(), new UFSParams(UFSParams.ParamType.JSON, getJsonString((Homework)homework2)));
			if(info.isResponseOK()){
				flag = true;
			}
		}
		
		return flag;
	} 

	private String getJsonString(Homework homework) {
		JSONObject json = new JSONObject();
		try {
			json.put("SessionKey", App.user.getUFSSesstionKey());
			json.put("CourseId", courseId);
			json.put("ExerciseId", homeworkId);
			json.put("StudentScore", genStudentScore(homework.content.questions));			
			
			JSONArray array = new JSONArray();
			for (BaseQuestion question : homework.content.questions) {
				if (question instanceof BaseMultiQuestion) {
					JSONObject json2 = new JSONObject();
					json2.put("Sequence", homework.content.sequence);
					json2.put("SubSequence", question.order);
					if (question.correctAnswer != null) {
						// Correct options are separated by three spaces; only their count is used
						// below, while membership is tested against the whole string.
						String[] answer = question.correctAnswer.split("   ");
						List<String> strings = Arrays.asList(answer);
						List<String> studentAnswers = ((BaseMultiQuestion)question).studentAnswers;
						if (!ListUtil.isEmpty(studentAnswers)) {
							if (strings.size() != studentAnswers.size()) {
								json2.put("IsCorrectAnswer", false);
							} else {
								boolean flag = true;
								for (String stuAns : studentAnswers) {
									// Substring test on the full correct string: correct "A   C"
									// with student ["A","B"] has equal sizes, but "B" is absent,
									// so the answer is marked wrong.
									if (!question.correctAnswer.contains(stuAns)) {
										flag = false;
										break;
									}
								}
								json2.put("IsCorrectAnswer", flag);
							}
							// The TreeSet sorts and removes duplicates, so ["C","A"] is sent as
							// "A,C".
							TreeSet<String> treeSet = new TreeSet<String>();
							for (String an : studentAnswers) {
								treeSet.add(an);
							}
							StringBuffer stAns = new StringBuffer();
							for (String an : treeSet) {
								stAns.append(an).append(",");
							}
							String an = stAns.toString();
							// Drops the trailing comma; studentAnswers is non-empty here, so the
							// string has at least one character.
							json2.put("StudentAnswer", an.substring(0, an.length() - 1));
						}
					} else {
						json2.put("IsCorrectAnswer", false);
					}
					array.put(json2);
				} else {
					JSONObject json2 = new JSONObject();
					json2.put("Sequence", homework.content.sequence);
					json2.put("SubSequence", question.order);
					json2.put("StudentAnswer", question.studentAnswer);
					// Single-answer questions earn full score or 0.0, and correctAnswer must be
					// non-null for this call.
					if (question.correctAnswer.equals(question.studentAnswer)) {
						json2.put("Score", question.score);
					} else {
						json2.put("Score", 0.0);
					}
					array.put(json2);
				}
			}					
			json.put("Questions", array);
		} catch (JSONException e) {
			// On a JSON error the partially filled object is still returned and uploaded.
			Log.e("getJsonString", "提交答案失败", e);
		}
		return json.toString();
	}
	
	
	/**
	 * Sums the scores of the questions judged correct, using the same rules as the per-question
	 * entries.
	 */
	private float genStudentScore(BaseQuestion[] questions){
		float score = 0;
		for (BaseQuestion question : questions) {
			if (question instanceof BaseMultiQuestion) {
				if(isMultiRight((BaseMultiQuestion)question)) 
					score+=question.score;
			} else {
				if(question.correctAnswer.equals(question.studentAnswer)) 
					score+=question.score;
			}
		}
		return score;
	 }
	 
	 /**
	  * Returns false for a null correct answer, no student answers, or a count mismatch, and true
	  * only if each student answer appears in the correct string.
	  */
	 private boolean isMultiRight(BaseMultiQuestion question){
		 boolean isRight = false;
		 if(question.correctAnswer==null) return isRight;
		 String[] answer = question.correctAnswer.split("   ");
			List<String> strings = Arrays.asList(answer);
			List<String> studentAnswers = question.studentAnswers;
			if (!ListUtil.isEmpty(studentAnswers)) {
				if (strings.size() == studentAnswers.size()){
					isRight = true;
					for (String stuAns : studentAnswers) {
						if (!question.correctAnswer.contains(stuAns)){
							isRight =false;
							break;
						}
					}
				}
			}
		 return isRight;
	 }
}
