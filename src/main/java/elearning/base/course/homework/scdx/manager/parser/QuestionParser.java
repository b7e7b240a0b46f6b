/*
 * Converts the server's question groups into one flat, ordered array of typed question objects.
 * parseQuestionGroups walks the groups and passes how many questions came before each one, so
 * numbering continues across groups. parseGroup maps the group's Chinese type label to 1, 2 or 3.
 * parseQuestions then builds a single-choice, multi-select or true/false object for each entry,
 * including options, the correct answer and the last submitted answer. Any JSON error propagates
 * to the caller.
 */
package elearning.base.course.homework.scdx.manager.parser;

import android.text.TextUtils;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

/**
 * @Description: 题目操作类，包括生成题目选项等操作。
 *               <p>
 *               parseQuestionGroups解析题目。根据题目类型构成不同的题目，题目可按照题型分组。<br>
 *               parseGroup解析题组的题型，并解析组内题目。<br>
 *               parseQuestions解析单个题组，对BaseQuestion对象内部属性解析和复制，id,type,studentAnswer解析出存入BaseQuestion对象。<br>
 *               getAnswer获取题目答案。<br>
 *               parseQuestionOptions解析题目选项。
 */
public class QuestionParser {
    public static final int QUESTION_TYPE_SINGLE = 1;

    public static final int QUESTION_TYPE_MULTI = 2;

    public static final int QUESTION_TYPE_YORN = 3;

    public BaseQuestion[] parseQuestionGroups(JSONArray arrayQuestionGroups) throws Exception {
        List<BaseQuestion> list = new ArrayList<BaseQuestion>();
        for (int i = 0; i < arrayQuestionGroups.length(); i++) {
            JSONObject group = arrayQuestionGroups.getJSONObject(i);
            // Passing list.size() keeps the order continuous. If the first group has 5 questions,
            // the next group's first question gets order 6.
            BaseQuestion[] result = parseGroup(group, list.size());
            for (BaseQuestion sQuestion : result) {
                list.add(sQuestion);
            }
        }
        return list.toArray(new BaseQuestion[list.size()]);
    }

    public BaseQuestion[] parseGroup(JSONObject group, int startOrder) throws Exception {
        String typeString = group.getString("Type");
        // An unrecognised label leaves the type at 0. parseQuestions then skips every question, so
        // that group adds nothing.
        int questionType = 0;
        if ("单选题".equals(typeString)) {
            questionType = 1;
        } else if ("多选题".equals(typeString)) {
            questionType = 2;
        } else if ("判断题".equals(typeString)) {
            questionType = 3;
        }
        JSONArray jsonArray = group.getJSONArray("QuestionList");
        return parseQuestions(startOrder, jsonArray, questionType);
    }

    public BaseQuestion[] parseQuestions(int startOrder, JSONArray jsonArray, int questionType) throws Exception {
        BaseQuestion[] questions = new BaseQuestion[jsonArray.length()];
        JSONObject jsonObject;
        for (int i = 0; i < questions.length; i++) {
            jsonObject = jsonArray.getJSONObject(i);

            BaseQuestion question = null;
            switch (questionType) {
                case QUESTION_TYPE_SINGLE:
                    question = new BaseSingleQuestion();
                    question.name = "单选题";
                    ((BaseSingleQuestion) question).options = parseQuestionOptions(jsonObject.getJSONArray("AnswerList"));
                    break;
                case QUESTION_TYPE_MULTI:
                    question = new BaseMultiQuestion();
                    question.name = "多选题";
                    ((BaseMultiQuestion) question).options = parseQuestionOptions(jsonObject.getJSONArray("AnswerList"));
                    break;
                case QUESTION_TYPE_YORN:
                    // True/false questions get no options parsed from AnswerList.
                    question = new BaseYornQuestion();
                    question.name = "判断题";
                    break;
                default:
                    // A skipped entry leaves a null slot, which the filtering loop below removes.
                    continue;
            }
            question.id = ParserJSONUtil.getString("ID", jsonObject);
            // Orders are 1-based. Entry i=0 with startOrder 0 gets order 1.
            question.order = startOrder + i + 1;
            question.type = questionType;
            question.correctAnswer = getAnswer(jsonObject);
            question.studentAnswer = ParserJSONUtil.getString("LastStudentAnswer", jsonObject);
            question.subject = ParserJSONUtil.getString("Title", jsonObject);
            questions[i] = question;
        }
        // Compacts the array, so callers never receive null elements.
        List<BaseQuestion> parsed = new ArrayList<BaseQuestion>();
        for (BaseQuestion q : questions) {
            if (q != null) {
                parsed.add(q);
            }
        }
        return parsed.toArray(new BaseQuestion[parsed.size()]);
    }

    protected String getAnswer(JSONObject jsonObject) throws JSONException {
        String answer = "";
        String correctAnswer = ParserJSONUtil.getString("CorrectAnswer", jsonObject);
        // An empty or null CorrectAnswer yields "". Otherwise the value is trimmed of surrounding
        // whitespace.
        if (!TextUtils.isEmpty(correctAnswer)) {
            answer = correctAnswer.trim();
        }
        return answer;
    }

    /**
     * Each option takes its label from "Code" and its display text from "Content", kept in the
     * server's order.
     */
    private BaseQuestionOption[] parseQuestionOptions(JSONArray answerList) throws Exception {
        BaseQuestionOption[] options;
        if (answerList == null) {
            options = null;
        } else {
            options = new BaseQuestionOption[answerList.length()];
            for (int i = 0; i < options.length; i++) {
                JSONObject jsonObject = answerList.getJSONObject(i);
                BaseQuestionOption wrapper = new BaseQuestionOption();
                wrapper.label = ParserJSONUtil.getString("Code", jsonObject);
                wrapper.text = ParserJSONUtil.getString("Content", jsonObject);
                options[i] = wrapper;
            }
        }
        return options;
    }

}
