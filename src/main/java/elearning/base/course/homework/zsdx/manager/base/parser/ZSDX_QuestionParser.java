/*
 * Turns a JSON array of question groups into a flat array of typed question models.
 * parseQuestionGroups walks the groups in order. parseGroup maps each group's Type label to one of
 * the type constants. parseQuestions then builds one model per entry, filling type-specific parts
 * such as options, blanks or sub-questions before setting the shared fields. Order numbers run on
 * across groups, and the clozeFillingId field carries a running count of cloze sub-questions from
 * one question to the next.
 */
package elearning.base.course.homework.zsdx.manager.base.parser;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseGapFillingQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.zsdx.model.question.ZSDX_ClozeFillingQuestion;
import elearning.base.course.homework.zsdx.model.question.ZSDX_FileUploadQuestion;
import elearning.base.course.homework.zsdx.model.question.ZSDX_MatchColumnQuestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

public class ZSDX_QuestionParser {
    public static final int QUESTION_TYPE_SINGLE = 1;
    public static final int QUESTION_TYPE_MULTI = 2;
    public static final int QUESTION_TYPE_YORN = 3;
    public static final int QUESTION_TYPE_ESSAY = 4;
    public static final int QUESTION_TYPE_GAP_FILLING = 5;
    public static final int QUESTION_TYPE_FILE_UPLOAD = 6;
    public static final int QUESTION_TYPE_CLOZE_FILLING = 7;
    public static final int QUESTION_TYPE_MATCH_COLUMN = 8;

    /**
     * Running total of cloze sub-questions seen so far, used to number them across every cloze
     * question in one parse. Only parseQuestionGroups resets it to zero, so calling parseGroup or
     * parseQuestions directly continues from the previous count.
     */
    private int clozeFillingId;

    public BaseQuestion[] parseQuestionGroups(JSONArray jsonArray) throws Exception {
        List<BaseQuestion> questions = new ArrayList<BaseQuestion>();
        // Resetting here makes each full parse number cloze sub-questions from 1 again instead of
        // continuing from an earlier parse on the same instance.
        clozeFillingId = 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject group = jsonArray.getJSONObject(i);
            // Passing the number of questions gathered so far keeps orders continuous: with 2
            // questions in the first group, the second group starts at startOrder 2 and its first
            // question gets order 3.
            BaseQuestion[] result = this.parseGroup(group, questions.size());
            for (BaseQuestion question : result)
                questions.add(question);
        }
        return questions.toArray(new BaseQuestion[questions.size()]);
    }

    public BaseQuestion[] parseGroup(JSONObject group, int startOrder) throws Exception {
        String perfixId = group.getString("Sequence");
        String typeString = group.getString("Type");

        // A Type label that matches none of the branches leaves 0, which no case in parseQuestions
        // handles, so such questions stay plain anonymous BaseQuestion objects with type 0.
        int questionType = 0;
        if (typeString.equals("单选题"))
            questionType = QUESTION_TYPE_SINGLE;
        else if (typeString.equals("多选题"))
            questionType = QUESTION_TYPE_MULTI;
        else if (typeString.equals("判断题"))
            questionType = QUESTION_TYPE_YORN;
        else if (typeString.equals("填空题"))
            questionType = QUESTION_TYPE_GAP_FILLING;
        else if (typeString.equals("文字描述题"))
            questionType = QUESTION_TYPE_ESSAY;
        else if (typeString.equals("文件描述题"))
            questionType = QUESTION_TYPE_FILE_UPLOAD;
        else if (typeString.equals("选词填空"))
            questionType = QUESTION_TYPE_CLOZE_FILLING;
        else if (typeString.equals("连线题"))
            questionType = QUESTION_TYPE_MATCH_COLUMN;

        JSONArray jsonArray = group.getJSONArray("Questions");

        return parseQuestions(startOrder, jsonArray, questionType, perfixId);
    }

    public BaseQuestion[] parseQuestions(int startOrder, JSONArray jsonArray, int questionType, String perfixId) throws Exception {
        BaseQuestion[] questions = new BaseQuestion[jsonArray.length()];
        for (int i = 0; i < questions.length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // Fallback instance, kept only when questionType matches no case; every case replaces
            // it.
            BaseQuestion baseQuestion = new BaseQuestion() {
            };
            switch (questionType) {
                case QUESTION_TYPE_SINGLE:
                    baseQuestion = new BaseSingleQuestion();
                    baseQuestion.name = "单选题";
                    if (!jsonObject.isNull("Options")) {
                        ((BaseSingleQuestion) baseQuestion).options = parseQuestionOptions(jsonObject.getJSONArray("Options"));
                    }
                    break;

                case QUESTION_TYPE_MULTI:
                    baseQuestion = new BaseMultiQuestion();
                    baseQuestion.name = "多选题";
                    if (!jsonObject.isNull("Options")) {
                        ((BaseMultiQuestion) baseQuestion).options = parseQuestionOptions(jsonObject.getJSONArray("Options"));
                    }
                    break;

                case QUESTION_TYPE_YORN:
                    baseQuestion = new BaseYornQuestion();
                    baseQuestion.name = "判断题";
                    break;

                case QUESTION_TYPE_ESSAY:
                    baseQuestion = new BaseEssayQuestion();
                    baseQuestion.name = "简答题";
                    break;

                case QUESTION_TYPE_GAP_FILLING:
                    baseQuestion = new BaseGapFillingQuestion();
                    baseQuestion.name = "填空题";
                    // The blank list is read only when its string form is not "null". Blank ids
                    // are the 1-based position as text, so three blanks get "1", "2" and "3".
                    if (!jsonObject.getString("BlankList").equals("null")) {
                        JSONArray blankJsonArray = jsonObject.getJSONArray("BlankList");
                        for (int j = 0; j < blankJsonArray.length(); j++) {
                            JSONObject blankJsonObject = blankJsonArray.getJSONObject(j);
                            BaseGapFillingQuestion.BlankContent blankContent = ((BaseGapFillingQuestion) baseQuestion).new BlankContent();
                            blankContent.id = "" + (j + 1);
                            blankContent.answer = ParserJSONUtil.getString("CorrectContent", blankJsonObject);
                            ((BaseGapFillingQuestion) baseQuestion).contentList.add(blankContent);
                        }
                    }
                    break;

                case QUESTION_TYPE_FILE_UPLOAD:
                    baseQuestion = new ZSDX_FileUploadQuestion();
                    baseQuestion.name = "文件上传题";
                    break;

                case QUESTION_TYPE_CLOZE_FILLING:
                    baseQuestion = new ZSDX_ClozeFillingQuestion();
                    baseQuestion.name = "选词填空";
                    JSONArray contentJsonArray = jsonObject.getJSONArray("SubQuestions");
                    for (int j = 0; j < contentJsonArray.length(); j++) {
                        JSONObject contentJsonObject = contentJsonArray.getJSONObject(j);
                        ZSDX_ClozeFillingQuestion.Content content = ((ZSDX_ClozeFillingQuestion) baseQuestion).new Content();

                        content.id = j + 1;
                        // order numbers sub-questions across all cloze questions of the parse,
                        // while id restarts at 1 for each question. If earlier cloze questions had
                        // 4 sub-questions, this one's second sub-question gets id 2 and order 6.
                        content.order = clozeFillingId + j + 1;
                        content.answerId = ParserJSONUtil.getString("Answer", contentJsonObject);
                        content.topic = ParserJSONUtil.getString("Topic", contentJsonObject);
                        content.options = parseQuestionOptions(QUESTION_TYPE_CLOZE_FILLING, contentJsonObject.getJSONArray("Options"));
                        ((ZSDX_ClozeFillingQuestion) baseQuestion).contentList.add(content);
                    }

                    // Advancing by the whole sub-question count after the loop makes the next
                    // cloze question's orders follow on from this one's.
                    clozeFillingId += contentJsonArray.length();
                    break;

                case QUESTION_TYPE_MATCH_COLUMN:
                    baseQuestion = new ZSDX_MatchColumnQuestion();
                    baseQuestion.name = "连线题";
                    // Matching questions carry two option sets: question-level options labelled
                    // from the Label key, and per-sub-question subOptions labelled from the Id
                    // key.
                    if (!jsonObject.isNull("Options"))
                        ((ZSDX_MatchColumnQuestion) baseQuestion).options = parseQuestionOptions(jsonObject.getJSONArray("Options"));

                    JSONArray matchColumnJsonArray = jsonObject.getJSONArray("SubQuestions");
                    for (int j = 0; j < matchColumnJsonArray.length(); j++) {
                        JSONObject contentJsonObject = matchColumnJsonArray.getJSONObject(j);
                        ZSDX_MatchColumnQuestion.Content content = ((ZSDX_MatchColumnQuestion) baseQuestion).new Content();

                        content.id = j + 1;
                        content.answerId = ParserJSONUtil.getString("Answer", contentJsonObject);
                        content.topic = ParserJSONUtil.getString("Topic", contentJsonObject);
                        content.subOptions = parseQuestionOptions(QUESTION_TYPE_MATCH_COLUMN, contentJsonObject.getJSONArray("Options"));
                        ((ZSDX_MatchColumnQuestion) baseQuestion).contentList.add(content);
                    }
                    break;
            }
            // Fields shared by all types are set after the switch so they apply to whichever model
            // was built. The group's Sequence is stored under ExamId, while the question's own
            // Sequence becomes its id.
            baseQuestion.setData("ExamId", perfixId);
            // Orders are 1-based and continue from startOrder, so with startOrder 5 the entries
            // get orders 6, 7 and so on.
            baseQuestion.order = startOrder + i + 1;
            baseQuestion.type = questionType;
            baseQuestion.id = ParserJSONUtil.getString("Sequence", jsonObject);
            baseQuestion.score = ParserJSONUtil.getDouble("Score", jsonObject);
            // Commas are stripped from the answer, so a multiple-choice answer "A,C" is stored as
            // "AC".
            baseQuestion.correctAnswer = ParserJSONUtil.getString("Answer", jsonObject).replaceAll(",", "");
            baseQuestion.subject = ParserJSONUtil.getString("Topic", jsonObject);
            baseQuestion.setData("studentAnswerId", ParserJSONUtil.getString("studentAnswerId", jsonObject));

            questions[i] = baseQuestion;
        }
        return questions;
    }

    /**
     * subId selects the label key: 0 reads Label, the cloze and matching type constants read Id,
     * and any other value leaves label unset. Text always comes from Content. A null array yields
     * null rather than an empty array.
     */
    private BaseQuestionOption[] parseQuestionOptions(int subId, JSONArray jsonArray) throws Exception {
        BaseQuestionOption[] options;
        if (jsonArray == null) {
            options = null;
        } else {
            options = new BaseQuestionOption[jsonArray.length()];
            for (int i = 0; i < options.length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BaseQuestionOption option = new BaseQuestionOption();
                switch (subId) {
                    case 0:
                        option.label = ParserJSONUtil.getString("Label", jsonObject);
                        break;
                    case QUESTION_TYPE_CLOZE_FILLING:
                        option.label = ParserJSONUtil.getString("Id", jsonObject);
                        break;
                    case QUESTION_TYPE_MATCH_COLUMN:
                        option.label = ParserJSONUtil.getString("Id", jsonObject);
                        break;
                }

                option.text = ParserJSONUtil.getString("Content", jsonObject);
                options[i] = option;
            }
        }

        return options;
    }

    /**
     * Default form used for question-level options, reading labels from the Label key.
     */
    private BaseQuestionOption[] parseQuestionOptions(JSONArray jsonArray) throws Exception {
        return this.parseQuestionOptions(0, jsonArray);
    }
}
