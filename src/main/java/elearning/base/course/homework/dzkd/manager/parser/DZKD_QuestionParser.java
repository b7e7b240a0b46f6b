/*
 * Turns the JSON array of exam items into question objects. Only type 3 (single choice) and type 4
 * (multiple choice) are built, each with its option list. The result array has one slot per input
 * item, so a question's position and order always match its place in the JSON. Each question also
 * stores its key_list value, which later becomes the form field name when answers are uploaded.
 * Any error while reading an item makes the whole result null.
 */
package elearning.base.course.homework.dzkd.manager.parser;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

public class DZKD_QuestionParser {

	/**
	 * These codes are compared with each item's type field and reused by the cache manager to
	 * choose how answers are stored and sent.
	 */
	public static final int QUESTION_TYPE_SINGLE = 3;
	public static final int QUESTION_TYPE_MULTI = 4;

	public BaseQuestion[] parse(JSONArray jsonArray) {
		BaseQuestion[] questions = null;
		try {
			questions = new BaseQuestion[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				int type = ParserJSONUtil.getInt("type", jsonObject);
				BaseQuestion baseQuestion = null;
				switch (type) {
				case QUESTION_TYPE_SINGLE:
					baseQuestion = new BaseSingleQuestion();
					((BaseSingleQuestion) baseQuestion).options = parseOptions(jsonObject.getJSONArray("options"));
					baseQuestion.name = "单选题";
					break;
				case QUESTION_TYPE_MULTI:
					baseQuestion = new BaseMultiQuestion();
					((BaseMultiQuestion) baseQuestion).options = parseOptions(jsonObject.getJSONArray("options"));
					baseQuestion.name = "多选题";
					break;
				}
				
				// unsupported question types leave their slot empty
				if(baseQuestion == null) {
					continue;
				}
				
				baseQuestion.type = type;
				baseQuestion.subject = ParserJSONUtil.getString("itemContent", jsonObject);
				baseQuestion.id = ParserJSONUtil.getString("itemId", jsonObject);
				baseQuestion.score = ParserJSONUtil.getInt("score", jsonObject);
				// Order is set from the input index, not from a count of built questions, so
				// skipped items leave gaps in the numbering.
				baseQuestion.order = i + 1;
				baseQuestion.setData("key_list", ParserJSONUtil.getString("key_list", jsonObject));
				// All spaces are removed from the correct answer, so "A C" becomes "AC".
				baseQuestion.correctAnswer = ParserJSONUtil.getString("key", jsonObject).replaceAll(" ", "");
				questions[i] = baseQuestion;
			}
		} catch (Exception e) {
			e.printStackTrace();
			questions = null;
		}
		return questions;
	}

	/**
	 * Option labels are trimmed, but option text is kept as is.
	 */
	private BaseQuestionOption[] parseOptions(JSONArray jsonArray) {
		BaseQuestionOption optionChoices[] = null;
		try {
			optionChoices = new BaseQuestionOption[jsonArray.length()];
			for (int i = 0; i < optionChoices.length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				BaseQuestionOption optionChoice = new BaseQuestionOption();
				optionChoice.label = ParserJSONUtil.getString("name", jsonObject).trim();
				optionChoice.text = ParserJSONUtil.getString("value", jsonObject);
				optionChoices[i] = optionChoice;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionChoices;
	}
}
