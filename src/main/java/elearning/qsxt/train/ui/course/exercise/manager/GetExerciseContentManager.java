/*
 * Fetches the contents of one exercise and turns the JSON reply into an ExerciseContent.
 * getResponseString posts the student, school, exercise and knowledge ids as JSON and passes the
 * body on only when the response is OK. parse reads the "data" object and builds its question
 * list. Nested sub-questions go back through the same question-list routine, so parsing recurses
 * as deep as the JSON nests. Options get a correct flag from their question's solution text. Any
 * parse error, or a reply with no questions, yields null rather than a partial result.
 */
package elearning.qsxt.train.ui.course.exercise.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.url.UrlHelper;
import elearning.qsxt.train.ui.course.exercise.model.ExerciseContent;
import elearning.qsxt.train.ui.course.exercise.model.Option;
import elearning.qsxt.train.ui.course.exercise.model.Question;
import elearning.qsxt.train.ui.course.knowledge.model.KnowledgePoint;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取一个习题的内容。
 */
public class GetExerciseContentManager extends AbstractManager<ExerciseContent> {

    /**
     * Used both as the tag of the one-argument constructor and as the log tag.
     */
    private static final String TAG = "GetExerciseContentManager";

    public GetExerciseContentManager(Context context) {
        super(context, TAG);
    }

    public GetExerciseContentManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "exerciseId");
        addParam(bundle, params, "knowledgeId");
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getExerciseContentUrl(), new ReqParams(UFSParams.ParamType.JSON, params));
        // A non-OK response gives null instead of a body.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected ExerciseContent parse(String responseString) {
        ExerciseContent exerciseContent = new ExerciseContent();
        try {
            // A malformed body, or one without a "data" object, throws here and ends in the catch
            // below.
            JSONObject dataObject = new JSONObject(responseString).getJSONObject("data");
            exerciseContent.setId(dataObject.getString("exerciseId"));
            exerciseContent.setName(dataObject.getString("exerciseName"));
            List<Question> questions = parseQuestions(dataObject.getJSONArray("questions"));

            // An exercise without questions is reported as a failure, the same as a parse error.
            if (questions != null && !questions.isEmpty()) {
                exerciseContent.setQuestions(questions);
            } else {
                exerciseContent = null;
            }
        } catch (Exception e) {
            // getString and getInt throw when a key is missing, so one absent required field in
            // any question discards the whole exercise.
            Log.e(TAG, "parse", e);
            exerciseContent = null;
        }
        return exerciseContent;
    }


    /**
     * 解析习题列表
     *
     * @param questionsJsonArray 习题Json数组
     * @return 习题列表
     * @throws JSONException
     */
    private List<Question> parseQuestions(JSONArray questionsJsonArray) throws JSONException {
        // A null or empty array yields null, not an empty list, which parse checks for.
        List<Question> questions = null;
        if (questionsJsonArray != null && questionsJsonArray.length() > 0) {
            questions = new ArrayList<Question>();
            int length = questionsJsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject questionJson = questionsJsonArray.getJSONObject(i);
                // parseQuestion may call back into this method for sub-questions.
                Question question = parseQuestion(questionJson);
                questions.add(question);
            }
        }
        return questions;
    }

    private Question parseQuestion(JSONObject json) throws JSONException {
        Question question = new Question();
        // Every field read with get* up to comments is required; only the three blocks below are
        // optional.
        question.setId(json.getString("quizQuestionId"));
        question.setDescription(json.getString("description"));
        question.setAnalysis(json.getString("analysis"));
        question.setQuestionType(json.getInt("questionType"));
        question.setSolution(json.getString("solution"));
        question.setScore(json.getInt("score"));
        question.setStudentAnswer(json.getString("studentAnswer"));
        question.setStudentScore(json.getInt("studentScore"));
        question.setComments(json.getString("comments"));
        // isNull is true for both a missing key and a JSON null, so options, knowledges and
        // sub-questions may be left unset.
        if (!json.isNull("options")) {
            // The solution is passed along so each option can be marked correct while it is built.
            question.setOptions(parseOptions(json.getJSONArray("options"), question.getSolution()));
        }

        if (!json.isNull("knowledges")) {
            question.setKnowledgePoints(parseKnowledges(json.getJSONArray("knowledges")));
        }

        if (!json.isNull("subExerciseQuestions")) {
            // Recursion into parseQuestions; sub-questions are parsed with the same rules as
            // top-level ones.
            question.setSubQuestions(parseQuestions(json.getJSONArray("subExerciseQuestions")));
        }

        return question;
    }

    private List<KnowledgePoint> parseKnowledges(JSONArray jsonArray) throws JSONException {
        // Null is returned for a null or empty array.
        List<KnowledgePoint> knowledgePoints = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            knowledgePoints = new ArrayList<KnowledgePoint>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                KnowledgePoint knowledgePoint = new KnowledgePoint();
                knowledgePoint.setId(obj.getString("knowledgeId"));
                knowledgePoint.setName(obj.getString("knowledgeName"));
                knowledgePoints.add(knowledgePoint);
            }
        }
        return knowledgePoints;
    }

    private List<Option> parseOptions(JSONArray optionsJsonArray, String solution) throws JSONException {
        // Null is returned for a null or empty array, so a question may end up with no options.
        List<Option> options = null;
        if (optionsJsonArray != null && optionsJsonArray.length() > 0) {
            options = new ArrayList<Option>();
            int length = optionsJsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject descriptionOptionJson = optionsJsonArray.getJSONObject(i);
                Option option = new Option();
                option.setId(descriptionOptionJson.getString("id"));
                option.setDescription(descriptionOptionJson.getString("description"));
                option.setLabel(descriptionOptionJson.getString("label"));
                if (solution != null) {
                    // An option is correct when its label occurs in the solution text, e.g.
                    // solution "AC" marks labels "A" and "C" correct and "B" not; with a null
                    // solution the flag is not set.
                    option.setCorrectOption(solution.contains(option.getLabel()));
                }
                options.add(option);
            }
        }
        return options;
    }

}
