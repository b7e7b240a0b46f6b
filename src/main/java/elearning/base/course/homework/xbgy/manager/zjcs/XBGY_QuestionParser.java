/*
 * Turns a JSON array of question objects into BaseQuestion models. It picks a subclass by the
 * numeric questionType field, fills the type-specific parts in the switch, and then sets the
 * fields common to every question. Reading-comprehension entries recurse through parseQuestions
 * for their subQuestionInfos. Choice options go through parseQuestionOptions. The result keeps the
 * same order and length as the input array.
 */
package elearning.base.course.homework.xbgy.manager.zjcs;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

// 习题解析器
public class XBGY_QuestionParser {

    /**
     * These type codes are also what the cache manager compares against when it restores and
     * uploads answers, so changing a value here changes both sides.
     */
    public final static int QUESTION_TYPE_SINGLE = 1;       // 单选题
    public final static int QUESTION_TYPE_MULTI = 2;        // 多选题
    public final static int QUESTION_TYPE_ESSAY = 3;        // 简答题
    public final static int QUESTION_TYPE_COMPREH = 4;      // 阅读理解

    // 解析问题数组
    public BaseQuestion[] parseQuestions(JSONArray array) throws Exception {
        // The output has one slot per input element, filled by index so position matches the
        // server order.
        BaseQuestion[] items = new BaseQuestion[array.length()];
        for(int i = 0; i < items.length; i++) {
            JSONObject object = array.getJSONObject(i);
            BaseQuestion item = null;
            int type = ParserJSONUtil.getInt("questionType", object);
            switch (type) {
                case QUESTION_TYPE_SINGLE:
                    item = new BaseSingleQuestion();
                    item.name = "单选题";
                    // A missing or JSON-null "options" key leaves options unset rather than an
                    // empty array.
                    if(!object.isNull("options"))
                        ((BaseSingleQuestion) item).options =
                                parseQuestionOptions(object.getJSONArray("options"));
                    break;
                case QUESTION_TYPE_MULTI:
                    item = new BaseMultiQuestion();
                    item.name = "多选题";
                    BaseMultiQuestion multiItem = (BaseMultiQuestion) item;
                    // The multi-select answer string goes through setStudentAnswer so the subclass
                    // can build its selections from it. The plain studentAnswer field is still set
                    // again after the switch like every other type.
                    String str = ParserJSONUtil.getString("studentAnswer", object).trim();
                    multiItem.setStudentAnswer(str);
                    if(!object.isNull("options"))
                        multiItem.options = parseQuestionOptions(object.getJSONArray("options"));
                    break;
                case QUESTION_TYPE_ESSAY:
                    item = new BaseEssayQuestion();
                    item.name = "简答题";
                    break;
                case QUESTION_TYPE_COMPREH:
                    // Sub-questions are parsed with this same method. getJSONArray throws when
                    // "subQuestionInfos" is absent, which aborts the whole parse.
                    item = new BaseComprehendQuestion();
                    ((BaseComprehendQuestion)item).questions =
                            parseQuestions(object.getJSONArray("subQuestionInfos"));
                    item.name = "阅读理解";
                    break;
            }
            // Shared fields are assigned after the switch so each subclass gets them the same way.
            item.type = type;
            item.id = ParserJSONUtil.getString("quizQuestionId", object);
            item.score = ParserJSONUtil.getDouble("questionScore", object);
            item.tokenScore = ParserJSONUtil.getDouble("studentScore", object);
            // Order is 1-based within its own array, so the sub-questions of a comprehension item
            // restart at 1.
            item.order = i + 1;

            item.studentAnswer = ParserJSONUtil.getString("studentAnswer", object).trim();
            // Commas are stripped from the correct answer, so "A,C" becomes "AC".
            item.correctAnswer = ParserJSONUtil.getString("questionAnswer", object).replaceAll(",","");
            item.answerTips = ParserJSONUtil.getString("analysis", object);
            item.subject = ParserJSONUtil.getString("description", object);
            // studentAnswerId is kept in the data bag; the cache manager reads it back into every
            // saved and uploaded answer object.
            item.setData("studentAnswerId", ParserJSONUtil.getString("studentAnswerId", object));

            items[i] = item;
        }
        return items;
    }

    // 解析问题选项
    private BaseQuestionOption[] parseQuestionOptions(JSONArray array) throws Exception {
        // A null array yields null; the caller checks isNull first.
        if(array == null) return null;
        BaseQuestionOption[] items = new BaseQuestionOption[array.length()];
        for(int i = 0; i < items.length; i++) {
            JSONObject object = array.getJSONObject(i);
            BaseQuestionOption item = new BaseQuestionOption();
            item.label = ParserJSONUtil.getString("label", object);
            // Option text comes from the option's "description" key.
            item.text = ParserJSONUtil.getString("description", object);
            items[i] = item;
        }
        return items;
    }
}
