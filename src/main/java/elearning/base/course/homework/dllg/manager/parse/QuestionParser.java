/*
 * Turns a JSON array of question groups into one flat array of questions, numbered consecutively
 * across all groups. parseQuestionGroups walks the groups in order and passes each to parseGroup
 * along with the number of questions gathered so far, so numbering continues where the previous
 * group stopped. parseGroup reads the group's "Sequence", "Type" and "QuestionList".
 * parseQuestions then builds one single-choice, multi-choice or true/false question per entry,
 * filling its options through parseQuestionOptions. Every question in a group takes the group's
 * type.
 */
package elearning.base.course.homework.dllg.manager.parse;

import android.text.TextUtils;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.dllg.model.JudgeQst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

public class QuestionParser {
    /**
     * Group type codes read from "Type"; each one selects the question class that parseQuestions
     * builds.
     */
    public static final int QUESTION_TYPE_SINGLE = 1;
    public static final int QUESTION_TYPE_MULTI  = 2;
    public static final int QUESTION_TYPE_YORN = 3;


    /**
     * getJSONObject throws when an entry is not an object, so one malformed group aborts the whole
     * parse instead of being skipped.
     */
    public BaseQuestion[] parseQuestionGroups(JSONArray jsonArray) throws Exception{

        List<BaseQuestion> questionList = new ArrayList<BaseQuestion>();
        for(int i=0;i< jsonArray.length();i ++){
            JSONObject group = jsonArray.getJSONObject(i);
            // The list size becomes startOrder: if the first group yields 3 questions, the second
            // group's questions get order 4, 5 and so on.
            BaseQuestion[] result = parseGroup(group,questionList.size());
            for(BaseQuestion question : result){
                questionList.add(question);
            }
        }
        return questionList.toArray(new BaseQuestion[questionList.size()]);
    }

    public BaseQuestion[] parseGroup(JSONObject group,int startOrder) throws Exception{
        String perfixId = group.getString("Sequence");
        int questionType = group.getInt("Type");
        JSONArray jsonArray = group.getJSONArray("QuestionList");
        return parseQuestions(startOrder,jsonArray,questionType,perfixId);
    }

    public BaseQuestion[] parseQuestions(int startOrder,JSONArray jsonArray,int questionType ,String perfixId)throws Exception{
        // The array is sized to the entry count, so slot i holds the question built from entry i.
        BaseQuestion[] questions = new BaseQuestion[jsonArray.length()];
      
        for(int i=0; i < questions.length;i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            BaseQuestion question = null;
            // Only types 1, 2 and 3 are handled; a group of any other type is skipped.
            switch (questionType){
                case QUESTION_TYPE_SINGLE:
                    question = new BaseSingleQuestion();
                    question.name = "单选题";
                    ((BaseSingleQuestion)question).options = parseQuestionOptions(jsonObject.getJSONArray("AnswerList"));
                    break;
                case QUESTION_TYPE_MULTI:
                    question = new BaseMultiQuestion();
                    question.name = "多选题";
                    ((BaseMultiQuestion)question).options = parseQuestionOptions(jsonObject.getJSONArray("AnswerList"));
                    break;
                case QUESTION_TYPE_YORN:
                    question = new JudgeQst();
                    question.name = "判断题";
                    ((JudgeQst)question).options = parseQuestionOptions(jsonObject.getJSONArray("AnswerList"));
                    break;
                default:
                    return new BaseQuestion[0];
            }
            question.id = ParserJSONUtil.getString("ID",jsonObject);
            question.score = ParserJSONUtil.getInt("Score",jsonObject);
            // Order is 1-based across the whole parse: startOrder 3 and i 0 give order 4.
            question.order = startOrder + (i+1);
            question.type = questionType;
            String corAnswer = ParserJSONUtil.getString("CorrectAnswer",jsonObject);
            // A null result is kept as null instead of being trimmed; otherwise surrounding
            // whitespace is removed.
            question.correctAnswer = corAnswer == null?null:corAnswer.trim();
            question.studentAnswer = ParserJSONUtil.getString("StudentAnswer",jsonObject);

            // Multi-choice answers are also split on commas into studentAnswers, so "A,C" becomes
            // ["A","C"]; parts are not trimmed, so "A, C" gives "A" and " C". A null or empty
            // answer leaves studentAnswers unset.
            if(question instanceof BaseMultiQuestion){
                String studentAnswer = question.studentAnswer;
                if(!TextUtils.isEmpty(studentAnswer)){
                    ((BaseMultiQuestion)question).studentAnswers = new ArrayList<String>();
                    String[] ansArray = studentAnswer.split(",");
                    for(String ans : ansArray){
                        ((BaseMultiQuestion)question).studentAnswers.add(ans);
                    }
                }
            }
           
            question.subject = ParserJSONUtil.getString("Title",jsonObject);
           
            questions[i] = question;
        }
        return questions;
    }

    /**
     * Each option gets its trimmed "Code" as label and its "Content" as text. A null array yields
     * null options, not an empty array.
     */
    private BaseQuestionOption[] parseQuestionOptions(JSONArray jsonArray) throws Exception{
        BaseQuestionOption[] options = null;
        if(jsonArray == null){
        }else {
            options = new BaseQuestionOption[jsonArray.length()];
            for(int i=0;i<options.length;i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BaseQuestionOption option = new BaseQuestionOption();
                option.label = ParserJSONUtil.getString("Code",jsonObject).trim();
                option.text = ParserJSONUtil.getString("Content",jsonObject);
                options[i] = option;
            }
        }
        return options;
    }
}
