/*
 * Turns the XBGY XTJ "QuestionGroups" JSON into one flat array of typed questions.
 * parseQuestionGroups walks the groups in order and passes the running count to parseGroup.
 * parseGroup maps the group's Chinese "Type" label to a numeric code and hands its "Questions"
 * array to parseQuestions. parseQuestions builds one question subclass per entry, numbers the
 * questions continuously across groups and fills the shared fields; 阅读理解 entries recurse so that
 * their sub-questions are parsed as single-choice. The codes must agree with the ones the homework
 * controller switches on.
 */
package elearning.base.course.homework.xbgy.manager.xtj;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseGapFillingQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

/**
 * 解析题目
 *
 */
public class XBGY_XTJ_QuestionParser {
    public static final int QUESTION_TYPE_YORN = 5;// 判断题ID
    public static final int QUESTION_TYPE_GAP_FILLING = 6;// 填空题ID
    public static final int QUESTION_TYPE_NOUNS_EXPLANATION = 7;// 名词解释题ID

    public BaseQuestion[] parseQuestionGroups(JSONArray arrayQuestionGroups) throws Exception {
        List<BaseQuestion> questions = new ArrayList<>();
        for (int i = 0; i < arrayQuestionGroups.length(); i++) {
            JSONObject group = arrayQuestionGroups.getJSONObject(i);
            // Passing questions.size() as start keeps the numbering going across groups: if the
            // first group holds 3 questions, the second group's first question gets order 4.
            BaseQuestion[] result = parseGroup(group, questions.size());
            for (BaseQuestion question : result) {
                questions.add(question);
            }
        }
        return questions.toArray(new BaseQuestion[questions.size()]);
    }

    public BaseQuestion[] parseGroup(JSONObject group, int start) throws Exception {
        // Both lookups use JSONObject.getString, which throws when the key is missing and so fails
        // the whole parse; "Sequence" is stored on every question of the group as "ExamId" data.
        String perfixId = group.getString("Sequence");
        String typeString = group.getString("Type");
        // An unrecognised label leaves the type at 0, so that group's questions stay plain
        // anonymous BaseQuestion objects with type 0.
        int questionType = 0;
        if (typeString.equals("单选题")) {
            questionType = 1;
        } else if (typeString.equals("多选题")) {
            questionType = 2;
        } else if (typeString.equals("判断题")) {
            questionType = QUESTION_TYPE_YORN;
        } else if (typeString.equals("填空题")) {
            questionType = QUESTION_TYPE_GAP_FILLING;
        } else if (typeString.equals("问答题")) {
            questionType = 3;
        } else if (typeString.equals("阅读理解")) {
            questionType = 4;
        } else if (typeString.equals("名词解释")) {
            questionType = QUESTION_TYPE_NOUNS_EXPLANATION;
        }
        JSONArray jsonArray = group.getJSONArray("Questions");
        return parseQuestions(start, jsonArray, questionType, perfixId);
    }

    public BaseQuestion[] parseQuestions(int start, JSONArray array, int questionType, String perfixId) throws Exception {
        BaseQuestion[] questions = new BaseQuestion[array.length()];
        for (int i = 0; i < questions.length; i++) {
            JSONObject jData = array.getJSONObject(i);
            // Placeholder that is kept only when questionType has no case below; every known type
            // replaces it.
            BaseQuestion baseQuestion = new BaseQuestion() {

            };
            switch (questionType) {
                case 1: // 单选题
                    baseQuestion = new BaseSingleQuestion();
                    baseQuestion.name = "单选题";
                    if (!jData.isNull("Options"))
                        ((BaseSingleQuestion) baseQuestion).options = parseQuestionOptions(jData.getJSONArray("Options"));
                    break;
                case 2: // 多选题
                    baseQuestion = new BaseMultiQuestion();
                    baseQuestion.name = "多选题";
                    if (!jData.isNull("Options"))
                        ((BaseMultiQuestion) baseQuestion).options = parseQuestionOptions(jData.getJSONArray("Options"));
                    break;
                case QUESTION_TYPE_YORN:
                    baseQuestion = new BaseYornQuestion();
                    baseQuestion.name = "判断题";
                    break;
                case QUESTION_TYPE_GAP_FILLING:
                    baseQuestion = new BaseGapFillingQuestion();
                    baseQuestion.name = "填空题";
                    // Each element of the "Answer" array becomes one blank whose id is its index
                    // as a string: ["a","b"] gives blanks "0" and "1". getJSONArray throws if
                    // "Answer" is not an array, and the same value is also stored whole as
                    // correctAnswer below.
                    JSONArray blankJsonArray = jData.getJSONArray("Answer");
                    for (int j = 0; j < blankJsonArray.length(); j++) {
                        BaseGapFillingQuestion.BlankContent blankContent = ((BaseGapFillingQuestion) baseQuestion).new BlankContent();
                        blankContent.id = "" + j;
                        blankContent.answer = blankJsonArray.getString(j);
                        ((BaseGapFillingQuestion) baseQuestion).contentList.add(blankContent);
                    }
                    break;
                case 3: // 问答题
                    baseQuestion = new BaseEssayQuestion();
                    baseQuestion.name = "简答题";
                    break;
                case QUESTION_TYPE_NOUNS_EXPLANATION:
                    baseQuestion = new BaseEssayQuestion();
                    baseQuestion.name = "名词解释";
                    break;
                case 4: // 阅读理解，子题按单选题解析
                    // Sub-questions are parsed with start 0, type 1 and prefix "1". They are
                    // therefore numbered from 1 on their own, apart from the outer order, and
                    // tagged with ExamId "1".
                    baseQuestion = new BaseComprehendQuestion();
                    ((BaseComprehendQuestion) baseQuestion).questions = parseQuestions(0, jData.getJSONArray("SubQuestions"),
                            1, "1");
                    baseQuestion.name = "阅读理解";
                    break;
            }
            baseQuestion.setData("ExamId", perfixId);
            // The order is 1-based and global (start + i + 1): start 3 and i 0 give 4, and the id
            // is the same number as a string.
            baseQuestion.order = start + i + 1;
            baseQuestion.type = questionType;
            baseQuestion.id = "" + baseQuestion.order;
            baseQuestion.score = ParserJSONUtil.getDouble("Score", jData);
            baseQuestion.correctAnswer = ParserJSONUtil.getString("Answer", jData);
            baseQuestion.subject = ParserJSONUtil.getString("Topic", jData);
            questions[i] = baseQuestion;
        }
        return questions;
    }

    private BaseQuestionOption[] parseQuestionOptions(JSONArray array) throws Exception {
        // A null array returns null; the callers above pass an array only after checking that
        // "Options" is not JSON null.
        if (array == null)
            return null;
        BaseQuestionOption[] options = new BaseQuestionOption[array.length()];
        for (int i = 0; i < options.length; i++) {
            JSONObject jData = array.getJSONObject(i);
            BaseQuestionOption options1 = new BaseQuestionOption();
            options1.label = ParserJSONUtil.getString("Label", jData);
            options1.text = ParserJSONUtil.getString("Content", jData);
            options[i] = options1;
        }
        return options;
    }
}
