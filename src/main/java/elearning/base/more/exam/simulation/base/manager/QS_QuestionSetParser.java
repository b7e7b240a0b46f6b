/*
 * Turns the server's question-set JSON array into QS_QuestionSet objects holding typed questions.
 * parse builds one set per element and passes the set's Questions array to parseQuestions.
 * parseQuestions parses each item's ContentJson string as nested JSON, lets parseQuestion choose
 * the concrete class by TypeTemplate, fills the common fields, and recurses into the Questions of
 * comprehension items. The type codes are public because the cache manager branches on the same
 * values.
 */
package elearning.base.more.exam.simulation.base.manager;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.more.exam.simulation.base.model.QS_QuestionSet;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

/**
 * 做题数据解析器
 */
public class QS_QuestionSetParser {

    /**
     * Types 21, 22 and 23 are all parsed the same way, into a BaseComprehendQuestion that holds
     * child questions.
     */
    public static final int QUESTION_TYPE_COMPREHEND_21 = 21;

    public static final int QUESTION_TYPE_COMPREHEND_22 = 22;

    public static final int QUESTION_TYPE_COMPREHEND_23 = 23;

    /**
     * Single-choice questions carry options plus the correct option id read from AnswerId.
     */
    public static final int QUESTION_TYPE_SINGLE = 11;

    /**
     * Essay questions keep a reference answer read from Answer.
     */
    public static final int QUESTION_TYPE_ESSAY = 31;

    public QS_QuestionSetParser() {
    }

    public QS_QuestionSet[] parse(JSONArray jsonArray) throws Exception {
        QS_QuestionSet[] groups = new QS_QuestionSet[jsonArray.length()];
        for (int i = 0; i < groups.length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            QS_QuestionSet group = new QS_QuestionSet();
            group.id = ParserJSONUtil.getString("Id", jsonObject);
            group.name = ParserJSONUtil.getString("Name", jsonObject);
            // Order comes from array position and starts at 1, so the third element gets order 3.
            group.order = i + 1;
            group.description = ParserJSONUtil.getString("Description", jsonObject);
            // A missing or null Questions field gives an empty array rather than null, so
            // consumers can loop over questions without a null check.
            if (jsonObject.has("Questions") && !jsonObject.isNull("Questions")) {
                group.questions = parseQuestions(group.name, jsonObject.getJSONArray("Questions"));
            } else {
                group.questions = parseQuestions(group.name, new JSONArray());
            }

            groups[i] = group;
        }
        return groups;
    }

    private BaseQuestion[] parseQuestions(String groupName, JSONArray jsonArray) throws Exception {
        BaseQuestion[] questions = new BaseQuestion[jsonArray.length()];
        for (int i = 0; i < questions.length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // ContentJson holds JSON as a string and must be parsed again. Question text, options
            // and the correct answer come from it, while id, score, order and the student answer
            // come from the outer object.
            JSONObject contentJSONObject = new JSONObject(jsonObject.getString("ContentJson"));

            int type = ParserJSONUtil.getInt("TypeTemplate", jsonObject);
            BaseQuestion question = parseQuestion(type, contentJSONObject);
            question.type = type;
            // Each question is labelled with its set's name; children of comprehension questions
            // get null, as the recursive call below shows.
            question.name = groupName;

            question.id = ParserJSONUtil.getString("Id", jsonObject);
            question.score = ParserJSONUtil.getDouble("Score", jsonObject);
            question.order = ParserJSONUtil.getInt("Order", jsonObject);
            if (jsonObject.has("StudentAnswer") && !jsonObject.isNull("StudentAnswer")) {
                // The answer is the Value field inside the StudentAnswer object; when that object
                // is absent or null the question keeps its default.
                question.studentAnswer = ParserJSONUtil.getString("Value", jsonObject.getJSONObject("StudentAnswer"));
            }
            question.subject = ParserJSONUtil.getString("QuestionHtml", contentJSONObject);

            // This try keeps a child-parsing failure local. A comprehension item with missing or
            // malformed Questions is still added, with its children left unset.
            try {
                switch (question.type) {
                    case QUESTION_TYPE_COMPREHEND_21:
                    case QUESTION_TYPE_COMPREHEND_22:
                    case QUESTION_TYPE_COMPREHEND_23:
                        BaseComprehendQuestion comprehendQuestion = (BaseComprehendQuestion) question;
                        comprehendQuestion.questions = parseQuestions(null, jsonObject.getJSONArray("Questions"));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            questions[i] = question;
        }
        return questions;
    }

    /**
     * Builds the concrete question object for a type code and fills only the fields that depend on
     * the type, from the parsed ContentJson. Codes other than the five constants leave the result
     * null.
     */
    private BaseQuestion parseQuestion(int type, JSONObject jsonObject) throws Exception {
        BaseQuestion question = null;
        switch (type) {
            case QUESTION_TYPE_COMPREHEND_21:
            case QUESTION_TYPE_COMPREHEND_22:
            case QUESTION_TYPE_COMPREHEND_23:
                question = new BaseComprehendQuestion();
                break;
            case QUESTION_TYPE_SINGLE:
                BaseSingleQuestion singleQuestion = new BaseSingleQuestion();
                singleQuestion.correctAnswer = ParserJSONUtil.getString("AnswerId", jsonObject);
                singleQuestion.options = parseQuestionOptions(jsonObject.getJSONArray("Options"));
                question = singleQuestion;
                break;
            case QUESTION_TYPE_ESSAY:
                BaseEssayQuestion essayQuestion = new BaseEssayQuestion();
                essayQuestion.correctAnswer = ParserJSONUtil.getString("Answer", jsonObject);
                question = essayQuestion;
                break;
        }

        return question;
    }

    /**
     * Each option takes its label from Id and its text from OptionHtml, keeping the server's
     * order.
     */
    private BaseQuestionOption[] parseQuestionOptions(JSONArray jsonArray) throws Exception {
        BaseQuestionOption[] options = new BaseQuestionOption[jsonArray.length()];
        for (int i = 0; i < options.length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            BaseQuestionOption option = new BaseQuestionOption();
            option.label = ParserJSONUtil.getString("Id", jsonObject);
            option.text = ParserJSONUtil.getString("OptionHtml", jsonObject);
            options[i] = option;
        }

        return options;
    }
}
