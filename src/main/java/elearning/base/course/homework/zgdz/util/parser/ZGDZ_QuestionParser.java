/*
 * Turns the parsed content JSON of one question into the matching question model, with one method
 * per question kind. ZGDZ_QuestionSetParser calls these methods and then fills in the shared
 * fields, such as type, score, subject and order. Option arrays are built the same way by a shared
 * helper that maps ID to label and OptionHTML to text. Methods that use JSONObject.getJSONArray,
 * getJSONObject or getString throw a JSONException when the key is missing, so a malformed
 * question stops the whole parse.
 */
package elearning.base.course.homework.zgdz.util.parser;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_BlankFillingQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_ClozeFillingQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_GapFillingQuestion;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

/**
 * Keeps no state, so a new instance per call, as the set parser creates, behaves the same as a
 * shared one.
 */
public class ZGDZ_QuestionParser {

    /**
     * 单选题
     *
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public BaseQuestion parseSingleQuestion(JSONObject jsonObject) throws Exception {
        // The correct answer is stored as a single option id, so it can be matched against the
        // label values that parseQuestionOptions takes from each option's ID.
        BaseSingleQuestion question = new BaseSingleQuestion();
        // 正确答案:标识
        question.correctAnswer = ParserJSONUtil.getString("AnswerId", jsonObject);
        // 选项组
        question.options = parseQuestionOptions(jsonObject.getJSONArray("Options"));
        return question;
    }

    /**
     * 多选题
     *
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public BaseMultiQuestion parseMultiQuestion(JSONObject jsonObject) throws Exception {
        // Each answer id is appended in array order to correctAnswer, with no separator; for
        // example, Answers ["A","C"] appends "AC" to whatever value correctAnswer starts with.
        BaseMultiQuestion question = new BaseMultiQuestion();
        // 正确答案集
        JSONArray answersJsonArray = jsonObject.getJSONArray("Answers");
        for (int i = 0; i < answersJsonArray.length(); i++) {
            question.correctAnswer += answersJsonArray.getString(i);
        }
        // 选项组
        question.options = parseQuestionOptions(jsonObject.getJSONArray("Options"));
        return question;
    }

    /**
     * 填空题
     *
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public ZGDZ_GapFillingQuestion parseGapFillingQuestion(JSONObject jsonObject) throws Exception {
        // Builds one Content per entry of Blanks, in array order, each holding every accepted
        // answer text for that blank.
        ZGDZ_GapFillingQuestion question = new ZGDZ_GapFillingQuestion();
        // 填空内容集
        JSONArray blankJsonArray = jsonObject.getJSONArray("Blanks");
        for (int i = 0; i < blankJsonArray.length(); i++) {
            JSONObject blankJsonObject = blankJsonArray.getJSONObject(i);
            JSONArray answersJsonArray = blankJsonObject.getJSONArray("Answers");
            // 答案集
            String[] answers = new String[answersJsonArray.length()];
            for (int j = 0; j < answers.length; j++) {
                // Each accepted answer is an object, and only its Content text is kept; an empty
                // Answers array gives a blank with zero accepted answers.
                answers[j] = answersJsonArray.getJSONObject(j).getString("Content");
            }
            // 内容标识
            String id = blankJsonObject.getString("ID");
            // The qualified new is needed because Content is an inner class of the question.
            ZGDZ_GapFillingQuestion.Content content = question.new Content();
            content.id = id;
            content.answers = answers;
            question.contentList.add(content);
        }
        return question;
    }

    /**
     * 选词填空题
     *
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public ZGDZ_BlankFillingQuestion parseBlankFillingQuestion(JSONObject jsonObject) throws Exception {
        // Reads one option group for the whole question from OptionGroup and then one Content per
        // blank with only its id and correct option id; the selected id keeps its default.
        ZGDZ_BlankFillingQuestion question = new ZGDZ_BlankFillingQuestion();
        // 选项集
        question.options = parseQuestionOptions(jsonObject.getJSONObject("OptionGroup").getJSONArray("Options"));
        // 填空内容集
        JSONArray blankJsonArray = jsonObject.getJSONArray("Blanks");
        for (int i = 0; i < blankJsonArray.length(); i++) {
            JSONObject blankJsonObject = blankJsonArray.getJSONObject(i);
            // 正确答案
            String answerId = ParserJSONUtil.getString("AnswerId", blankJsonObject);
            // 标识
            String id = ParserJSONUtil.getString("ID", blankJsonObject);
            ZGDZ_BlankFillingQuestion.Content content = question.new Content();
            content.id = id;
            content.answerId = answerId;
            question.contentList.add(content);
        }
        return question;
    }

    /**
     * 完形填空题
     *
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public ZGDZ_ClozeFillingQuestion parseClozeFillingQuestion(JSONObject jsonObject) throws Exception {
        // Builds one Content per blank, each with its own id, correct option id and option array
        // from the blank's own OptionGroup.
        ZGDZ_ClozeFillingQuestion question = new ZGDZ_ClozeFillingQuestion();
        // 填空内容集
        JSONArray blankJsonArray = jsonObject.getJSONArray("Blanks");
        for (int i = 0; i < blankJsonArray.length(); i++) {
            JSONObject blankJsonObject = blankJsonArray.getJSONObject(i);
            ZGDZ_ClozeFillingQuestion.Content content = question.new Content();
            // 标识
            content.id = ParserJSONUtil.getString("ID", blankJsonObject);
            // 正确答案
            content.answerId = ParserJSONUtil.getString("AnswerId", blankJsonObject);
            // 选项集
            content.options = parseQuestionOptions(blankJsonObject.getJSONObject("OptionGroup").getJSONArray("Options"));
            question.contentList.add(content);
        }
        return question;
    }

    /**
     * 判断题
     *
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public BaseYornQuestion parseJudgementQuestion(JSONObject jsonObject) throws Exception {
        // Stores the correct answer as a string flag rather than a boolean.
        BaseYornQuestion question = new BaseYornQuestion();
        // 正确答案
        question.correctAnswer = ParserJSONUtil.getBoolean("Answer", jsonObject) ? "1" : "0";
        return question;
    }

    /**
     * 简答题
     *
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public BaseEssayQuestion parseEssayQuestion(JSONObject jsonObject) throws Exception {
        // Used for both essay and noun-explanation questions; the reference answer text comes from
        // Answer.
        BaseEssayQuestion question = new BaseEssayQuestion();
        // 正确答案
        question.correctAnswer = ParserJSONUtil.getString("Answer", jsonObject);
        return question;
    }

    /**
     * 综合题
     *
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public BaseComprehendQuestion parseComprehendQuestion(JSONObject jsonObject) throws Exception {
        // Returns an empty composite question; its sub-questions are filled in afterwards by
        // ZGDZ_QuestionSetParser from the outer question object, not from this content JSON.
        BaseComprehendQuestion question = new BaseComprehendQuestion();
        return question;
    }


    /**
     * 取得Options
     *
     * @param jsonArray
     * @return
     */
    private BaseQuestionOption[] parseQuestionOptions(JSONArray jsonArray) throws Exception {
        // The result has the same length and order as the input array, and an empty array gives a
        // zero-length option array.
        BaseQuestionOption[] options = new BaseQuestionOption[jsonArray.length()];
        for (int i = 0; i < options.length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // 选项
            BaseQuestionOption option = new BaseQuestionOption();
            // 标识
            option.label = ParserJSONUtil.getString("ID", jsonObject);
            // 内容
            option.text = ParserJSONUtil.getString("OptionHTML", jsonObject);
            options[i] = option;
        }
        return options;
    }
}
