/*
 * Turns a JSON array of question groups into one flat array of question objects.
 * parseQuestionGroups walks the groups in order and passes the running question count to
 * parseGroup. parseGroup maps the group's Chinese type label to one of the four type constants and
 * hands its Questions array to parseQuestions. parseQuestions builds one question subclass per
 * entry and fills the shared fields. For reading-comprehension entries it builds sub-questions
 * through parseCompreh and adds their scores to the parent's, while choice questions get their
 * option lists from parseQuestionOptions.
 */
package elearning.base.course.homework.qsxt.manager.parser;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

public class QSXT_QuestionParser
{

    /**
     * These codes are stored in each question's type field, and parseGroup maps the group labels
     * onto them.
     */
    public static final int QUESTION_TYPE_SINGLE = 1; // 单选题
    public static final int QUESTION_TYPE_MULTI = 2; // 多选题
    public static final int QUESTION_TYPE_ESSAY = 3; // 问答题
    public static final int QUESTION_TYPE_COMPREH = 4; // 阅读理解


    public BaseQuestion[] parseQuestionGroups(JSONArray jsonArray) throws Exception
    {
        final List<BaseQuestion> questions = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++)
        {
            final JSONObject group = jsonArray.getJSONObject(i);
            // Passing the count collected so far makes order numbers continue across groups: if
            // the first group yields 3 questions, the second group's first question gets order 4.
            BaseQuestion[] result = parseGroup(group, questions.size());
            for (BaseQuestion question : result)
            {
                questions.add(question);
            }
        }

        return questions.toArray(new BaseQuestion[questions.size()]);
    }

    public BaseQuestion[] parseGroup(JSONObject group, int startOrder) throws Exception
    {
        String perfixId = group.getString("Sequence");
        String typeString = group.getString("Type");
        // Stays 0 when the label matches none of the four texts, so parseQuestions falls into its
        // default branch.
        int questionType = 0;
        if (typeString.equals("单选题"))
            questionType = QUESTION_TYPE_SINGLE;
        else if (typeString.equals("多选题"))
            questionType = QUESTION_TYPE_MULTI;
        else if (typeString.equals("问答题"))
            questionType = QUESTION_TYPE_ESSAY;
        else if (typeString.equals("阅读理解"))
            questionType = QUESTION_TYPE_COMPREH;

        JSONArray jsonArray = group.getJSONArray("Questions");
        return parseQuestions(startOrder, jsonArray, questionType, perfixId);
    }

    public BaseQuestion[] parseQuestions(int startOrder, JSONArray jsonArray, int questionType, String perfixId) throws Exception
    {
        // One result slot per JSON entry, filled in index order.
        BaseQuestion[] questions = new BaseQuestion[jsonArray.length()];

        for (int i = 0; i < questions.length; i++)
        {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // Fallback anonymous instance, kept only when the type is not one of the four
            // constants; it still receives the common fields set below.
            BaseQuestion baseQuestion = new BaseQuestion()
            {
            };
            switch (questionType)
            {
                case QUESTION_TYPE_SINGLE:
                    baseQuestion = new BaseSingleQuestion();
                    baseQuestion.name = "单选题";
                    // A missing or JSON-null Options key leaves options unset instead of failing.
                    if (!jsonObject.isNull("Options"))
                    {
                        ((BaseSingleQuestion) baseQuestion).options = parseQuestionOptions(jsonObject.getJSONArray("Options"));
                    }
                    break;
                case QUESTION_TYPE_MULTI:
                    baseQuestion = new BaseMultiQuestion();
                    baseQuestion.name = "多选题";
                    if (!jsonObject.isNull("Options"))
                    {
                        ((BaseMultiQuestion) baseQuestion).options = parseQuestionOptions(jsonObject.getJSONArray("Options"));
                    }
                    break;
                case QUESTION_TYPE_ESSAY:
                    baseQuestion = new BaseEssayQuestion();
                    baseQuestion.name = "问答题";
                    break;
                case QUESTION_TYPE_COMPREH:
                    baseQuestion = new BaseComprehendQuestion();
                    baseQuestion.name = "阅读理解";
                    break;
                default:
                    break;
            }

            // Order is 1-based and offset by the questions of earlier groups; with startOrder 3
            // and i 0 this gives 4.
            baseQuestion.order = startOrder + i + 1;
            baseQuestion.type = questionType;
            baseQuestion.id = ParserJSONUtil.getString("QuestionId", jsonObject);
            baseQuestion.score = ParserJSONUtil.getDouble("Score", jsonObject);
            baseQuestion.tokenScore = ParserJSONUtil.getDouble("StudentScore", jsonObject);
            baseQuestion.correctAnswer = ParserJSONUtil.getString("Answer", jsonObject).trim();
            baseQuestion.subject = ParserJSONUtil.getString("Topic", jsonObject);
            baseQuestion.studentAnswer = ParserJSONUtil.getString("StudentAnswer", jsonObject);
            baseQuestion.studentAnswerId = ParserJSONUtil.getString("StudentAnswerId", jsonObject);

            if (baseQuestion.type == QUESTION_TYPE_MULTI)
            {
                // Only a non-empty student answer is handed to setStudentAnswerWithSign, with a
                // comma as the separator, for example "A,C".
                if (!baseQuestion.studentAnswer.equals("") && baseQuestion.studentAnswer != null)
                    ((BaseMultiQuestion) baseQuestion).setStudentAnswerWithSign(baseQuestion.studentAnswer, ",");
            }

            // A comprehension entry must carry a SubQuestions array; org.json's getJSONArray
            // throws when it is absent, which aborts the whole parse.
            if (baseQuestion.type == QUESTION_TYPE_COMPREH)
            {
                ((BaseComprehendQuestion) baseQuestion).questions = parseCompreh((BaseComprehendQuestion) baseQuestion, jsonObject.getJSONArray("SubQuestions"));
                // The parent's score becomes its own Score plus every sub-question score; for
                // example, own 0 plus two sub-questions of 5 gives 10.
                for (BaseQuestion baseO : ((BaseComprehendQuestion) baseQuestion).questions)
                {
                    baseQuestion.score += baseO.score;
                }
            }

            questions[i] = baseQuestion;
        }

        return questions;
    }


    private BaseQuestionOption[] parseQuestionOptions(JSONArray jsonArray) throws Exception
    {
        // A null array yields null rather than an empty array.
        BaseQuestionOption[] options = jsonArray == null ? null : new BaseQuestionOption[jsonArray.length()];

        if (options != null)
        {
            for (int i = 0; i < options.length; i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                BaseQuestionOption option = new BaseQuestionOption();
                option.label = ParserJSONUtil.getString("Label", jsonObject);
                option.text = ParserJSONUtil.getString("Content", jsonObject);

                options[i] = option;
            }
        }

        return options;
    }

    /**
     * Every sub-question is built as a single-choice question with type 1. Its order restarts at 1
     * within the passage, and its score is read as an int.
     */
    private BaseQuestion[] parseCompreh(BaseComprehendQuestion parentQuestion, JSONArray jsonArray) throws Exception
    {
        BaseSingleQuestion[] questions = new BaseSingleQuestion[jsonArray.length()];

        for (int i = 0; i < questions.length; i++)
        {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            BaseSingleQuestion question = new BaseSingleQuestion();
            question.order = i + 1;
            question.id = ParserJSONUtil.getString("QuestionId", jsonObject);
            question.score = ParserJSONUtil.getInt("Score", jsonObject);
            question.type = 1;
            question.name = "单选";
            question.subject = ParserJSONUtil.getString("Topic", jsonObject);
            question.correctAnswer = ParserJSONUtil.getString("Answer", jsonObject);
            question.studentAnswer = ParserJSONUtil.getString("StudentAnswer", jsonObject);
            question.studentAnswerId = ParserJSONUtil.getString("StudentAnswerId", jsonObject);
            // Options are required here, because getJSONArray throws when the key is missing,
            // unlike the isNull check used for top-level choice questions.
            question.options = parseQuestionOptions(jsonObject.getJSONArray("Options"));

            questions[i] = question;
        }

        return questions;

    }

}
