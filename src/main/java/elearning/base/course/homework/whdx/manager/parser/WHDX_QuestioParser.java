/*
 * Turns a JSON array of question objects into an array of essay-type questions, one per element
 * and in the same order. Each element fills id and order from "Sequence", name from "Title", the
 * two answers and the subject. An element whose "hasFile" is 1 gets type 4 and a fixed notice as
 * its subject; any other element gets type 3.
 */
package elearning.base.course.homework.whdx.manager.parser;

import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

/**
 * WebServices 简答题/问答题 分析
 * 
 */
public class WHDX_QuestioParser {
	public static final int QUESTION_TYPE_ESSAY = 3;// 简答题ID
	public static final int QUESTION_TYPE_QANDA = 4;// 问答题ID
	/**
	 * 解析所有题
	 * 
	 * @param array JSONArray
	 * @throws Exception
	 */
	public BaseQuestion[] parseQuestions(JSONArray array) throws Exception {
		// The result is as long as the input, and the loop fills every slot, so no entry is null;
		// an empty input array gives an empty result.
		BaseQuestion[] questions = new BaseQuestion[array.length()];
		for (int i = 0; i < questions.length; i++) {
			JSONObject jData = array.getJSONObject(i);

			BaseQuestion baseQuestion = new BaseEssayQuestion();

			// id and order both come from "Sequence", read once as a string and once as an int.
			baseQuestion.id = ParserJSONUtil.getString("Sequence", jData);
			baseQuestion.name = ParserJSONUtil.getString("Title", jData);
			baseQuestion.order = ParserJSONUtil.getInt("Sequence", jData);
			baseQuestion.studentAnswer = ParserJSONUtil.getString("StudentAnswer", jData);
			baseQuestion.correctAnswer = ParserJSONUtil.getString("ReferenceAnswer", jData);
			baseQuestion.subject = ParserJSONUtil.getString("Detail", jData);
			
			//如果hasFile==1表示要到校内学习平台完成该题目
			if(ParserJSONUtil.getInt("hasFile", jData) == 1){
				baseQuestion.type = QUESTION_TYPE_QANDA;
				baseQuestion.subject = "请到学校学习平台完成本题";
			}else{
				baseQuestion.type = QUESTION_TYPE_ESSAY;
			}
			questions[i] = baseQuestion;
		}
		return questions;
	}
}
