/*
 * Turns a homework JSON object into a flat array of questions. parse reads up to five typed arrays
 * in a fixed order (single choice, multiple choice, true/false, comprehension, short answer). It
 * hands each array to parseQuestion along with the count parsed so far, so that numbering runs on
 * across sections, and appends the results. parseQuestion builds the question subclass chosen by
 * exerciseTypeId, filling options through parseOptions and comprehension sub-questions through
 * parseCompreh. Each section is parsed in its own try, so a missing key or a failure anywhere in
 * one array drops just that section.
 */
package elearning.base.course.homework.xnjd.manager.parser;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

public class XNJD_QuestionParser {
	// 单选题
	public static final int QUESTION_TYPE_SINGLE = 1;
	// 多选题
	public static final int QUESTION_TYPE_MULTI = 2;
	// 判断题
	public static final int QUESTION_TYPE_YORN = 3;
	// 简答题
	public static final int QUESTION_TYPE_QANDA = 4;
	/**
	 * 阅读理解 type, built as a BaseComprehendQuestion whose sub-questions come from parseCompreh.
	 */
	public static final int QUESTION_TYPE_COMPREH = 5;
	
	/**
	 * The result follows the order of the try blocks below, not the type constants, so
	 * comprehension questions come before short-answer ones.
	 */
	public BaseQuestion[] parse(JSONObject jsonObject) throws Exception {
		List<BaseQuestion> questions = new ArrayList<BaseQuestion>();
		JSONArray jsonArray = null;
		BaseQuestion[] temp;
		// Always 0 here; after each section it becomes the running total, so the next section's
		// first question gets order startOrder + 1.
		int startOrder = questions.size();
		try {
			final String fistKey = "exerciseThemeSingleToJsonList";
			jsonArray = jsonObject.getJSONArray(fistKey);
			temp = new XNJD_QuestionParser().parseQuestion(jsonArray, startOrder);
			if (temp != null && temp.length != 0)
				questions.addAll(Arrays.asList(temp));
			// Only reached when the section parsed, so a skipped section leaves startOrder
			// unchanged and the numbering has no gaps.
			startOrder = questions.size();
		} catch (Exception e) {
		}

		try {
			final String multiKey = "exerciseThemeMultiToJsonList";
			jsonArray = jsonObject.getJSONArray(multiKey);
			temp = new XNJD_QuestionParser().parseQuestion(jsonArray, startOrder);
			if (temp != null && temp.length != 0)
				questions.addAll(Arrays.asList(temp));startOrder = questions.size();
		} catch (Exception e) {
		}

		try {
			final String yornKey = "exerciseThemeYornToJsonList";
			jsonArray = jsonObject.getJSONArray(yornKey);
			temp = new XNJD_QuestionParser().parseQuestion(jsonArray, startOrder);
			if (temp != null && temp.length != 0)
				questions.addAll(Arrays.asList(temp));
			startOrder = questions.size();
		} catch (Exception e) {
		}

		try {
			final String comprehKey = "exerciseThemeComprehToJsonList";
			jsonArray = jsonObject.getJSONArray(comprehKey);
			temp = new XNJD_QuestionParser().parseQuestion(jsonArray, startOrder);
			if (temp != null && temp.length != 0)
				questions.addAll(Arrays.asList(temp));
			startOrder = questions.size();
		} catch (Exception e) {
		}

		try {
			final String qandaKey = "exerciseThemeQandaToJsonList";
			jsonArray = jsonObject.getJSONArray(qandaKey);
			temp = new XNJD_QuestionParser().parseQuestion(jsonArray, startOrder);
			if (temp != null && temp.length != 0)
				questions.addAll(Arrays.asList(temp));
			startOrder = questions.size();
		} catch (Exception e) {
		}
		return questions.toArray(new BaseQuestion[questions.size()]);
	}

	/**
	 * Builds one question per array element, numbered from startOrder + 1; for example, startOrder
	 * 3 with two elements gives orders 4 and 5. Any JSON error propagates to parse, which then
	 * discards this whole array.
	 */
	private BaseQuestion[] parseQuestion(JSONArray jsonArray, int startOrder) throws Exception {
		BaseQuestion[] questions = new BaseQuestion[jsonArray.length()];
		for (int i = 0; i < questions.length; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			BaseQuestion question = null;
			int questionType = ParserJSONUtil.getInt("exerciseTypeId", jsonObject);
			switch (questionType) {
			case QUESTION_TYPE_SINGLE:
				question = new BaseSingleQuestion();
				question.name = "单选题";
				((BaseSingleQuestion)question).options = parseOptions(jsonObject.getJSONArray("exerciseThemeChoiceToJsonList"));
				break;
			case QUESTION_TYPE_MULTI:
				question = new BaseMultiQuestion();
				question.name = "多选题";
				((BaseMultiQuestion)question).options = parseOptions(jsonObject.getJSONArray("exerciseThemeChoiceToJsonList"));
				break;
			case QUESTION_TYPE_YORN:
				question = new BaseYornQuestion();
				question.name = "判断题";
				break;
			case QUESTION_TYPE_QANDA:
				question = new BaseEssayQuestion();
				question.name = "简答题";
				break;
			case QUESTION_TYPE_COMPREH:
				question = new BaseComprehendQuestion();
				question.name = "阅读理解";
				break;
			}
			question.order = startOrder + i + 1;
			question.id = ParserJSONUtil.getString("exerciseId", jsonObject);
			question.type = questionType;
			question.subject = ParserJSONUtil.getString("subject", jsonObject);
			question.score = ParserJSONUtil.getInt("score", jsonObject);
			question.correctAnswer = ParserJSONUtil.getString("correctAnswer", jsonObject);
			question.studentAnswer = ParserJSONUtil.getString("selectedAnswer", jsonObject);
			question.answerTips = ParserJSONUtil.getString("referenceAnswer", jsonObject);
			
			// This runs after id is set because parseCompreh derives sub-question ids from the
			// parent id; the summed sub-scores it computes replace the value read from "score".
			if (question.type == QUESTION_TYPE_COMPREH) {
				((BaseComprehendQuestion)question).questions = parseCompreh((BaseComprehendQuestion)question, jsonObject.getJSONArray("exerciseThemeComprehSubToJson"));
			}
			questions[i] = question;
		}
		return questions;
	}

	/**
	 * Keeps the JSON order; optionLabel becomes the label that the question views match student
	 * answers against, and value becomes the displayed text.
	 */
	private BaseQuestionOption[] parseOptions(JSONArray jsonArray) throws Exception {
		BaseQuestionOption[] options = new BaseQuestionOption[jsonArray.length()];
		for (int i = 0; i < options.length; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			BaseQuestionOption option = new BaseQuestionOption();
			option.label = ParserJSONUtil.getString("optionLabel", jsonObject);
			option.text = ParserJSONUtil.getString("value", jsonObject);
			options[i] = option;
		}
		return options;
	}
	
	/**
	 * Reads each sub-item as a single-choice question numbered from 1 with id parentId_order, so
	 * parent "E7" with a second item gives "E7_2". Sub-scores are summed and written back as the
	 * parent's score, so items of 3 and 5 give the parent 8.
	 */
	private BaseQuestion[] parseCompreh(BaseComprehendQuestion parentQuestion, JSONArray jsonArray) throws Exception {
		BaseSingleQuestion[] questions = new BaseSingleQuestion[jsonArray.length()];
		int score = 0;
		for (int i = 0; i < questions.length; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			BaseSingleQuestion question = new BaseSingleQuestion();
			question.order = i + 1;
			question.id = parentQuestion.id + "_" + question.order;
			question.score = ParserJSONUtil.getInt("subScore", jsonObject);
			score += question.score;
			// Sub-questions are always typed single choice, whatever the JSON holds.
			question.type = QUESTION_TYPE_SINGLE;
			question.subject = ParserJSONUtil.getString("subSubject", jsonObject);
			question.correctAnswer = ParserJSONUtil.getString("correctAnswer", jsonObject);
			question.studentAnswer = ParserJSONUtil.getString("selectedAnswer", jsonObject);
			question.answerTips = ParserJSONUtil.getString("referenceAnswer", jsonObject);
			question.options = parseOptions(jsonObject.getJSONArray("subExerciseThemeChoiceToJsonList"));
			questions[i] = question;
		}
		parentQuestion.score = score;
		return questions;
	}
}
