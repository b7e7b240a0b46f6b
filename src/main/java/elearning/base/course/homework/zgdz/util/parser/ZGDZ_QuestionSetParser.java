/*
 * Converts a JSON array of question sets into ZGDZ_QuestionSet objects, each with its parsed
 * questions. parse reads the fields of each set, works out how many numbered positions came before
 * it, and passes that offset to parseQuestions. parseQuestions decodes each question's ContentJson
 * string, sends it by QuestionType to parseQuestion, which delegates to ZGDZ_QuestionParser, and
 * then sets the shared fields, including a 1-based order that runs across sets. Composite
 * questions get their nested questions parsed by the same method with the offset reset to 0.
 */
package elearning.base.course.homework.zgdz.util.parser;

import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_QuestionSet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

/**
 * Sets are parsed in array order, because each set's numbering offset depends on the question
 * count of the set before it.
 */
public class ZGDZ_QuestionSetParser {

    /**
     * 解析题集
     *
     * @param jsonArray
     * @return
     */
    public ZGDZ_QuestionSet[] parse(JSONArray jsonArray) throws Exception {
        // The result has one slot per input set, in the same order; an empty input gives an empty
        // array.
        ZGDZ_QuestionSet[] questionSets = new ZGDZ_QuestionSet[jsonArray.length()];
        // Running offset: the number of positions taken by all earlier sets, used to number
        // questions across the whole paper.
        int count = 0;
        for (int i = 0; i < questionSets.length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            ZGDZ_QuestionSet questionSet = new ZGDZ_QuestionSet();
            questionSet.id = ParserJSONUtil.getString("Id", jsonObject);
            questionSet.testPaperContentId = ParserJSONUtil.getString("TestPaperContentId", jsonObject);
            questionSet.name = ParserJSONUtil.getString("Name", jsonObject);
            questionSet.order = ParserJSONUtil.getInt("Order", jsonObject);
            questionSet.description = ParserJSONUtil.getString("Description", jsonObject);

            // 计算起始位置
            if (i == 0) {
                count = 0;
            } else {
                // A set whose questions are null, because it had none, still counts as one
                // position; for example, sets with 3, none and 2 questions get offsets 0, 3 and 4.
                count = count + (questionSets[i - 1].questions == null ? 1 : questionSets[i - 1].questions.length);
            }

            // 当前Json没有Questions属性时,新建空的JSONArray,便于生成题集下的题
            if (!jsonObject.has("Questions") || jsonObject.isNull("Questions")) {
                // An empty array makes parseQuestions return null, so such a set ends up with null
                // questions and adds one position to the next offset.
                questionSet.questions = parseQuestions(new JSONArray(), count);
            } else {
                questionSet.questions = parseQuestions(jsonObject.getJSONArray("Questions"), count);
            }

            questionSets[i] = questionSet;
        }
        return questionSets;
    }

    /**
     * 单选题
     */
    public static final int QUESTION_TYPE_SINGLE = 11;
    /**
     * 多选题
     */
    public static final int QUESTION_TYPE_MULTI = 12;
    /**
     * 填空题
     */
    public static final int QUESTION_TYPE_GAP_FILLING = 13;
    /**
     * 选词填空
     */
    public static final int QUESTION_TYPE_BLANK_FILLING = 14;
    /**
     * 完形填空
     */
    public static final int QUESTION_TYPE_CLOZE_FILLING = 15;
    /**
     * 判断题
     */
    public static final int QUESTION_TYPE_JUDGEMENT = 20;
    /**
     * 综合题
     */
    public static final int QUESTION_TYPE_COMPREHEND = 42;
    /**
     * 简答题
     */
    public static final int QUESTION_TYPE_ESSAY = 60;
    /**
     * 名词解释
     */
    public static final int QUESTION_TYPE_NOUN = 69;

    /**
     * 解析试题中的题
     *
     * @param jsonArray
     * @return
     */
    private BaseQuestion[] parseQuestions(JSONArray jsonArray, int count) throws Exception {
        // Questions with an unknown QuestionType are dropped, so the result may be shorter than
        // the input array.
        List<BaseQuestion> results = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // ContentJson holds JSON as a string and must be parsed a second time; a missing key
            // or invalid JSON throws and ends the parse.
            JSONObject contentJSONObject = new JSONObject(jsonObject.getString("ContentJson"));

            // 题类型
            int type = ParserJSONUtil.getInt("QuestionType", jsonObject);
            // parseQuestion returns null for any type not in its switch, and such a question is
            // skipped.
            BaseQuestion baseQuestion = parseQuestion(type, contentJSONObject);
            if (baseQuestion != null) {
                // 类型
                baseQuestion.type = type;
                // 标识
                baseQuestion.setData("Id", ParserJSONUtil.getString("Id", jsonObject));
                // 内容标识
                baseQuestion.id = ParserJSONUtil.getString("ContentId", jsonObject);
                // 顺序
                baseQuestion.order = i;
                // 分值
                baseQuestion.score = ParserJSONUtil.getDouble("Score", jsonObject);

                // The final order is 1-based and global: with offset 3, the first question in the
                // set gets 4 and the second gets 5; indices of skipped questions still count.
                baseQuestion.order = count + i + 1;

                // 题目
                baseQuestion.subject = ParserJSONUtil.getString("QuestionHTML", contentJSONObject);
                // 参考答案
                baseQuestion.answerTips = ParserJSONUtil.getString("AnswerTips", contentJSONObject);
                // 综合题时解析
                if (type == QUESTION_TYPE_COMPREHEND) {
                    // This cast holds because parseQuestion builds a BaseComprehendQuestion for
                    // this type.
                    BaseComprehendQuestion comprehendQuestion = (BaseComprehendQuestion) baseQuestion;
                    if (jsonObject.has("Questions") && !jsonObject.isNull("Questions")) {
                        // Nested questions are numbered from 1 inside the composite, and they are
                        // read from the outer question object rather than from its ContentJson.
                        comprehendQuestion.questions = parseQuestions(jsonObject.getJSONArray("Questions"), 0);
                    }
                }
                results.add(baseQuestion);
            }
        }
        // Returns null instead of an empty array when nothing was parsed, which the offset step in
        // parse counts as one position.
        return results.size() == 0 ? null : results.toArray(new BaseQuestion[results.size()]);
    }

    /**
     * 转化为题
     *
     * @param jsonObject
     * @param type
     * @return
     */
    private BaseQuestion parseQuestion(int type, JSONObject jsonObject) throws Exception {
        BaseQuestion baseQuestion = null;
        // Each listed type delegates to ZGDZ_QuestionParser and sets a display name; types 60 and
        // 69 share the essay parser and differ only in name.
        switch (type) {
            // 单选题
            case QUESTION_TYPE_SINGLE:
                baseQuestion = new ZGDZ_QuestionParser().parseSingleQuestion(jsonObject);
                baseQuestion.name = "单选题";
                break;
            // 多选题
            case QUESTION_TYPE_MULTI:
                baseQuestion = new ZGDZ_QuestionParser().parseMultiQuestion(jsonObject);
                baseQuestion.name = "多选题";
                break;
            // 填空题
            case QUESTION_TYPE_GAP_FILLING:
                baseQuestion = new ZGDZ_QuestionParser().parseGapFillingQuestion(jsonObject);
                baseQuestion.name = "填空题";
                break;
            // 选词填空题
            case QUESTION_TYPE_BLANK_FILLING:
                baseQuestion = new ZGDZ_QuestionParser().parseBlankFillingQuestion(jsonObject);
                baseQuestion.name = "选词填空";
                break;
            // 完形填空题
            case QUESTION_TYPE_CLOZE_FILLING:
                baseQuestion = new ZGDZ_QuestionParser().parseClozeFillingQuestion(jsonObject);
                baseQuestion.name = "完形填空";
                break;
            // 判断题
            case QUESTION_TYPE_JUDGEMENT:
                baseQuestion = new ZGDZ_QuestionParser().parseJudgementQuestion(jsonObject);
                baseQuestion.name = "判断题";
                break;
            // 综合题
            case QUESTION_TYPE_COMPREHEND:
                baseQuestion = new ZGDZ_QuestionParser().parseComprehendQuestion(jsonObject);
                baseQuestion.name = "综合题";
                break;
            // 简答题
            case QUESTION_TYPE_ESSAY:
                baseQuestion = new ZGDZ_QuestionParser().parseEssayQuestion(jsonObject);
                baseQuestion.name = "简答题";
                break;
            // 名词解释
            case QUESTION_TYPE_NOUN:
                baseQuestion = new ZGDZ_QuestionParser().parseEssayQuestion(jsonObject);
                baseQuestion.name = "名词解释";
                break;
        }
        // null means the type is not supported.
        return baseQuestion;
    }
}
