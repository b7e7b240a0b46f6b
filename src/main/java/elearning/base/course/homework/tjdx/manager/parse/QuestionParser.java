/*
 * Turns the JSON of an exercise into question models. parseQuestionGroups walks each group, passes
 * its Questions array through parseGroup to parseQuestions, and collects the non-null results into
 * one flat array. parseQuestions picks a single-choice, multi-choice or true/false model from the
 * numeric Type of each entry and fills its options through parseQuestionOptions. For picture
 * questions (IsPicture 2) it wraps the Content URL with getImgHtml. Two helpers scan the whole
 * group array for one summary value, and in each the last group wins. The parser keeps no state,
 * so its methods can be called in any order.
 */
package elearning.base.course.homework.tjdx.manager.parse;

import android.text.TextUtils;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.tjdx.model.JudgeQst;
import utils.main.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于解析试题
 */
public class QuestionParser {
    /**
     * Numeric type codes: parseQuestions compares them with the integer Type of each question, and
     * parseQuestionGroupsType returns one of them, or 0 when no group type matches.
     */
    public static final int QUESTION_TYPE_SINGLE = 1;
    public static final int QUESTION_TYPE_MULTI = 2;
    public static final int QUESTION_TYPE_YORN = 3;

    /**
     * Returns the Sequence of the last group, because each pass overwrites the previous value; an
     * empty array gives an empty string.
     */
    public String parseQuestionGroupsSequence(JSONArray groupsJSONArray) throws Exception{
        String sequence ="";
        for (int i = 0; i < groupsJSONArray.length(); i++) {
            JSONObject groupJSONObject = groupsJSONArray.getJSONObject(i);
            sequence = groupJSONObject.getString("Sequence");

        }
        return sequence;
    }

    /**
     * Maps each group's Type to a code, accepting the Chinese name, the digit, or, for single
     * choice, any text containing 题目; the last matching group decides, and a group that matches
     * nothing keeps the earlier result.
     */
    public int parseQuestionGroupsType(JSONArray groupsJSONArray) throws Exception{
        int questionType=0;
        for (int i = 0; i < groupsJSONArray.length(); i++) {
            JSONObject groupJSONObject = groupsJSONArray.getJSONObject(i);
            String type = ParserJSONUtil.getString("Type",groupJSONObject);
            if ("单选题".equals(type)|| type.equals("1")|| type.contains("题目")) {
                questionType = QUESTION_TYPE_SINGLE;
            }else if ("多选题".equals(type)|| type.equals("2")) {
                questionType = QUESTION_TYPE_MULTI;
            }else if ( "判断题".equals(type)|| type.equals("3")) {
                questionType = QUESTION_TYPE_YORN;
            }
        }
        return questionType;
    }


    /**
     * Each group starts numbering from the count already collected, so orders run on across
     * groups; for example, a second group that follows three kept questions starts at 4.
     */
    public BaseQuestion[] parseQuestionGroups(JSONArray groupsJSONArray,String exerciseId) throws Exception {
        List<BaseQuestion> sQuestionList = new ArrayList<BaseQuestion>();
        for (int i = 0; i < groupsJSONArray.length(); i++) {
            JSONObject groupJSONObject = groupsJSONArray.getJSONObject(i);
            // 解析组并添加其中的试题
            BaseQuestion[] sQuestions = parseGroup(groupJSONObject, sQuestionList.size(),exerciseId);
            for (BaseQuestion sQuestion : sQuestions) {
                // Null slots come from entries of an unknown type that parseQuestions skipped.
                if (sQuestion != null)
                    sQuestionList.add(sQuestion);
            }
        }
        return sQuestionList.toArray(new BaseQuestion[sQuestionList.size()]);
    }

    public BaseQuestion[] parseGroup(JSONObject groupJSONObject, int startOrder,String exerciseId) throws Exception {
        JSONArray questionsJSONArray = groupJSONObject.getJSONArray("Questions");
        return parseQuestions(startOrder, questionsJSONArray,exerciseId);
    }

    /**
     * The result has one slot per JSON entry, and skipped entries stay null; a non-numeric Type
     * makes Integer.parseInt throw.
     */
    public BaseQuestion[] parseQuestions(int startOrder, JSONArray questionsJSONArray,String exerciseId) throws Exception {
        BaseQuestion[] questions = new BaseQuestion[questionsJSONArray.length()];
        for (int i = 0; i < questions.length; i++) {
            JSONObject jsonObject = questionsJSONArray.getJSONObject(i);
            // 解析试题

            BaseQuestion question = null;
            int isPicture = ParserJSONUtil.getInt("IsPicture", jsonObject);
            int questionType = Integer.parseInt(jsonObject.getString("Type"));
            switch (questionType) {
                // 单选
                case QUESTION_TYPE_SINGLE:
                    question = new BaseSingleQuestion();
                    question.name = "单选题";
                    // Picture single-choice questions get four fixed blank options, A to D,
                    // instead of reading Options.
                    if (isPicture == 2){
                        String[]labels={"A","B","C","D"};
                        BaseQuestionOption[] options = new BaseQuestionOption[4];
                        for (int j = 0; j < options.length; j++) {
                            BaseQuestionOption option = new BaseQuestionOption();
                            option.label = labels[j];
                            option.text = "";
                            options[j] = option;
                        }
                        ((BaseSingleQuestion) question).options = options;
                    }else {
                        ((BaseSingleQuestion) question).options = parseQuestionOptions(jsonObject.getJSONArray("Options"));
                    }
                    break;
                case QUESTION_TYPE_MULTI:
                    question = new BaseMultiQuestion();
                    question.name = "多选题";
                    ((BaseMultiQuestion) question).options = parseQuestionOptions(jsonObject.getJSONArray("Options"));
                    break;
                case QUESTION_TYPE_YORN:
                    question = new JudgeQst();
                    question.name = "判断题";
                    ((JudgeQst) question).options =parseQuestionOptions(jsonObject.getJSONArray("Options"));
                    break;
                // Any other type is skipped.
                default:
                    continue;
            }

            // Every question gets the exerciseId passed in, not an id of its own.
            question.id = exerciseId;
            // The cast drops any fraction, so a score of 2.5 becomes 2.
            question.score = (int) ParserJSONUtil.getDouble("Score", jsonObject);
            // Order counts from 1 and includes skipped entries: startOrder 3 and i 0 give 4, and a
            // skipped entry leaves a gap.
            question.order = startOrder + i + 1;
            question.type = questionType;
            String corAnswer = ParserJSONUtil.getString("Answer", jsonObject);
            question.correctAnswer = corAnswer == null ? null :corAnswer.trim();
            question.studentAnswer = ParserJSONUtil.getString("StudentAnswer", jsonObject);
            question.isPicture = isPicture;
            if (question instanceof BaseMultiQuestion) {
                String studentAnswer = question.studentAnswer;
                if (!TextUtils.isEmpty(studentAnswer)) {
                    ((BaseMultiQuestion) question).studentAnswers = new ArrayList<String>();
                    // A multi-choice answer such as "A,C" becomes the list A, C; a null or empty
                    // answer leaves studentAnswers unset.
                    String[] ansArray = studentAnswer.split(",");
                    for (String ans : ansArray) {
                        ((BaseMultiQuestion) question).studentAnswers.add(ans);
                    }
                }
            }
            question.subject = ParserJSONUtil.getString("Content", jsonObject);
            // For picture questions Content holds an image URL, so the subject read above is
            // replaced by HTML that shows that image.
            if (question.isPicture == 2){
                String imgUrl = ParserJSONUtil.getString("Content", jsonObject);
                question.subject= getImgHtml(imgUrl);
            }
            questions[i] = question;
        }
        return questions;
    }

    /**
     * A null array gives null rather than an empty array; labels are trimmed, while option text is
     * kept as it is.
     */
    private BaseQuestionOption[] parseQuestionOptions(JSONArray optionsJSONArray) throws Exception {
        BaseQuestionOption[] options = null;
        // 选项信息为空
        if (optionsJSONArray == null) {
            return options;
        }
        // 选项
        options = new BaseQuestionOption[optionsJSONArray.length()];
        for (int i = 0; i < options.length; i++) {
            JSONObject jsonObject = optionsJSONArray.getJSONObject(i);
            BaseQuestionOption option = new BaseQuestionOption();
            option.label = ParserJSONUtil.getString("Label", jsonObject).trim();
            option.text = ParserJSONUtil.getString("Content", jsonObject);
            options[i] = option;
        }
        return options;
    }

    /**
     * Builds a minimal HTML page whose only content is an img tag, with the URL placed directly
     * after src= and no quotes.
     */
    public String getImgHtml(String imgUrl) {
        String text = "<html>\n" +
                "<body><img src=" + imgUrl + "/></body>\n" +
                "</html>";
        return text;
    }
}
