/*
 * Keeps a student's answers to single- and multiple-choice questions in the inherited key/value
 * cache, keyed by question id, and submits them. save writes or removes cache entries as answers
 * change. getCache copies cached answers back onto freshly loaded questions. upload turns the
 * cached answers into form fields, posts them as a score, and then posts a JSON exercise record
 * built by getParams. Only when both posts succeed is the cache cleared; otherwise the base upload
 * result is returned.
 */
package elearning.base.course.homework.dzkd.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.dzkd.manager.parser.DZKD_QuestionParser;
import elearning.base.course.homework.dzkd.url.DZKD_HomeworkUrlHelper;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class DZKD_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public DZKD_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	public BaseHomeworkContent getCache(BaseHomeworkContent homeworkContent) {
		try {
			for (int i = 0; i < homeworkContent.questions.length; i++) {
				BaseQuestion question = homeworkContent.questions[i];
				String answer = get(question.id);
				if (!answer.equals("")) {
					if (question.type == DZKD_QuestionParser.QUESTION_TYPE_MULTI) {
						BaseMultiQuestion multiQuestion = (BaseMultiQuestion) question;
						multiQuestion.setStudentAnswer(new JSONArray(answer));
					} else {
						question.studentAnswer = answer;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeworkContent;
	}

	@Override
	public void save(BaseQuestion question) {
		// A blank single answer is only skipped, so an older cached value stays. An empty
		// multiple-choice selection deletes its entry, so a cleared selection is not restored
		// later. Other types are left to the base class, which is called in every case.
		switch (question.type) {
		case DZKD_QuestionParser.QUESTION_TYPE_SINGLE:
			if (question.studentAnswer != null && !question.studentAnswer.equals("")) {
				save(question.id, question.studentAnswer);
			}
			break;
		case DZKD_QuestionParser.QUESTION_TYPE_MULTI:
			BaseMultiQuestion multiQuestion = (BaseMultiQuestion) question;
			if (multiQuestion.studentAnswers.size() != 0) {
				save(question.id, multiQuestion.getStudentAnswerCacheJsonArray().toString());
			} else {
				delete(question.id);
			}
			break;
		}
		super.save(question);
	}

	@Override
	public boolean upload(BaseHomework homework) {
		// 保存成绩接口
		try {
			List<BasicNameValuePair> params = new ArrayList<>();
			// Each question's key_list value, stored by the parser, is used as the form field
			// name. A multiple-choice question adds one pair per selected key, so answers A and C
			// give two fields with the same name. The values come from the in-memory
			// studentAnswers, while the cache lookup only decides whether the question is sent.
			for (int i = 0; i < homework.content.questions.length; i++) {
				BaseQuestion question = homework.content.questions[i];
				String keyList = question.getData("key_list");
				String answer = get(question.id);
				if (!answer.equals("")) {
					switch (question.type) {
					case DZKD_QuestionParser.QUESTION_TYPE_SINGLE:
						params.add(new BasicNameValuePair(keyList, answer));
						break;
					case DZKD_QuestionParser.QUESTION_TYPE_MULTI:
						BaseMultiQuestion multiQuestion = (BaseMultiQuestion) question;
						for (String key : multiQuestion.studentAnswers) {
							params.add(new BasicNameValuePair(keyList, key));
						}
						break;
					}
				}
			}

			UFSParams reqParams = new UFSParams(UFSParams.ParamType.FORM_S, params);
			ResponseInfo responseInfo = CSInteraction.getInstance().post(DZKD_HomeworkUrlHelper.getSaveScoreRequestUrl(homeworkId, 1), reqParams);
			// The exercise record is posted only after the score post succeeds, and the cache is
			// cleared only when both succeed.
			if (responseInfo.isResponseOK()) {
				// 保存练习接口
				List<BasicNameValuePair> params1 = getParams(homeworkId);
				ReqParams reqParams1 = new ReqParams(UFSParams.ParamType.JSON, params1);
				ResponseInfo responseInfo1 = CSInteraction.getInstance().post(DZKD_HomeworkUrlHelper.getSaveExerciseUrl(), reqParams1);
				if (responseInfo1.isResponseOK()) {
					clear();
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.upload(homework);
	}

	/**
	 * The course id comes from the app's current course, not from the manager's own courseId
	 * field.
	 */
	protected List<BasicNameValuePair> getParams(String homeworkId) {
		List<BasicNameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
		params.add(new BasicNameValuePair("CourseId", App.getCurCourseId()));
		params.add(new BasicNameValuePair("ExerciseId", homeworkId));
		return params;
	}
}
