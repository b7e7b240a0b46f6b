/*
 * Turns the paper's QuestionGroups JSON into a flat array of question models. Each group's Type
 * label picks one of five type codes, which the controller and cache manager also switch on. Every
 * question in a group gets that type, an id built from the group and question sequence values, and
 * a display order that runs across groups. Cloze and reading questions are parsed recursively, and
 * their SubQuestions are always treated as single choice.
 */
package elearning.base.course.homework.xncj.manager;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

public class QuestionParser {

    //单选题
    public static final int QUESTION_TYPE_SINGLE = 1;
    //多选题
    public static final int QUESTION_TYPE_MULTI = 2;
    //判断题
    public static final int QUESTION_TYPE_YORN = 3;
    //完型填空
    public static final int QUESTION_TYPE_CLOZE_FILLING = 4;
    //阅读理解
    public static final int QUESTION_TYPE_COMPREH = 5;

    public QuestionParser() {
    }


    /**
     * 解析QuestionGroups 字段
     */
    public BaseQuestion[] parseQuestionGroups(JSONArray sections) throws Exception {

        List<BaseQuestion> questions = new ArrayList<>();
        JSONObject section;
        for (int i = 0; i < sections.length(); i++) {
            section = sections.getJSONObject(i);
            // Passing the running count keeps numbering continuous, e.g. a second group following
            // three questions starts at order 4.
            BaseQuestion[] finnalList = parseGroup(section, questions.size());
            for (BaseQuestion question : finnalList) {
                questions.add(question);
            }
        }
        return questions.toArray(new BaseQuestion[questions.size()]);
    }


    /**
     * 解析Section
     */
    public BaseQuestion[] parseGroup(JSONObject group, int startOrder) throws Exception {
        String perfixId = group.getString("Sequence");
        String typeString = group.getString("Type");
        int questionType = 0;
        // Labels must match exactly; any other type returns an empty array, so that group is left
        // out of the paper.
        if ("阅读理解".equals(typeString)) {
            questionType = QUESTION_TYPE_COMPREH;
        } else if ("单选题".equals(typeString)) {
            questionType = QUESTION_TYPE_SINGLE;
        } else if ("多选题".equals(typeString)) {
            questionType = QUESTION_TYPE_MULTI;
        } else if ("判断题".equals(typeString)) {
            questionType = QUESTION_TYPE_YORN;
        } else if ("完形填空".equals(typeString)) {
            questionType = QUESTION_TYPE_CLOZE_FILLING;
        } else {
            return new BaseQuestion[0];
        }
        JSONArray questionArray = group.getJSONArray("Questions");
        // The group's Sequence becomes the id prefix for all of its questions.
        return parseQuestions(startOrder, questionArray, questionType, perfixId);
    }


    /**
     * 解析questionList
     */
    public BaseQuestion[] parseQuestions(int startOrder, JSONArray questionArray, int type, String perfixId) throws Exception {
        // One slot per JSON question. When called through parseGroup, type is always one of the
        // five codes, so a case below always matches.
        BaseQuestion[] questions = new BaseQuestion[questionArray.length()];
        for (int i = 0; i < questions.length; i++) {
            JSONObject qJson = questionArray.getJSONObject(i);
            BaseQuestion question = null;
            switch (type) {
                case QUESTION_TYPE_SINGLE:
                    question = new BaseSingleQuestion();
                    question.name = "单选题";
                    ((BaseSingleQuestion) question).options = parseQuestionOptions(qJson.getJSONArray("Options"));
                    break;
                case QUESTION_TYPE_MULTI:
                    question = new BaseMultiQuestion();
                    question.name = "多选题";
                    ((BaseMultiQuestion) question).options = parseQuestionOptions(qJson.getJSONArray("Options"));
                    break;
                case QUESTION_TYPE_YORN:
                    question = new BaseYornQuestion();
                    question.name = "判断题";
                    // Yes/no and container questions read no Options; only single and multi choice
                    // do.
                    break;
                case QUESTION_TYPE_CLOZE_FILLING:
                    question = new BaseComprehendQuestion();
                    question.name = "完形填空";
                    break;
                case QUESTION_TYPE_COMPREH:
                    question = new BaseComprehendQuestion();
                    question.name = "阅读理解";
                    break;
            }
            // Example: group Sequence "2" and question Sequence "5" give id "2_5", which is also
            // the key its answer is cached under.
            question.id = perfixId + "_" + ParserJSONUtil.getString("Sequence", qJson);
            question.score = ParserJSONUtil.getInt("Score", qJson);
            // Order is 1-based: startOrder counts the questions already placed, so the paper's
            // first question gets order 1.
            question.order = startOrder + i + 1;
            question.type = type;
            question.correctAnswer = ParserJSONUtil.getString("Answer", qJson);
            question.subject = ParserJSONUtil.getString("Topic", qJson);
            // Sub-questions restart at order 1, are parsed as type 1 and so must carry Options,
            // and take the parent id as prefix, e.g. "2_5_1".
            if (question.type == QUESTION_TYPE_COMPREH || question.type == QUESTION_TYPE_CLOZE_FILLING) {
                ((BaseComprehendQuestion) question).questions = parseQuestions(0, qJson.getJSONArray("SubQuestions"), 1, question.id);
            }
            questions[i] = question;
        }
        return questions;
    }


    //选项解析

    private BaseQuestionOption[] parseQuestionOptions(JSONArray jsonOptions) throws Exception {
        BaseQuestionOption[] options = null;
        // A null array gives null options rather than an empty array.
        if (jsonOptions != null) {
            options = new BaseQuestionOption[jsonOptions.length()];
            JSONObject optionJson;
            BaseQuestionOption option;
            for (int i = 0; i < options.length; i++) {
                optionJson = jsonOptions.getJSONObject(i);
                option = new BaseQuestionOption();
                option.label = ParserJSONUtil.getString("Label", optionJson);
                option.text = ParserJSONUtil.getString("Content", optionJson);
                options[i] = option;
            }
        }
        return options;
    }


}
