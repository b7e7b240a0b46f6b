/*
 * Restores and stores each question's student answer for a simulated exam, keyed by question id,
 * using the base cache manager's get, save and delete storage. getCache walks every question set,
 * goes one level into comprehension questions (types 21 to 23), and fills their children from
 * saved answers before handing over to the base getCache. save turns the answer into a small JSON
 * object through initStudentAnswerJsonObject, or deletes the entry when there is nothing to store.
 * initUploadJsonObject builds the submission payload from that same per-question JSON, flattening
 * comprehension children into one Questions array.
 */
package elearning.base.more.exam.simulation.base.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.more.exam.simulation.base.model.QS_HomeworkContent;
import elearning.base.more.exam.simulation.base.model.QS_QuestionSet;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作业缓存管理器
 */
public class QS_HomeworkCacheManager extends BaseHomeworkCacheManager {

    public QS_HomeworkCacheManager(Context context, String pkcCourseOfferingId, String homeworkId) {
        super(context, pkcCourseOfferingId, homeworkId);
    }

    @Override
    public BaseHomeworkContent getCache(BaseHomeworkContent defaultHomeworkContent) {
        try {
            // The cast expects a QS_HomeworkContent with filled questionSets; if it fails, the
            // catch below swallows the error and the base getCache still runs.
            QS_HomeworkContent homeworkContent = (QS_HomeworkContent) defaultHomeworkContent;
            for (int k = 0; k < homeworkContent.questionSets.length; k++) {
                QS_QuestionSet questionSet = homeworkContent.questionSets[k];
                for (int n = 0; n < questionSet.questions.length; n++) {
                    BaseQuestion question = questionSet.questions[n];
                    // Comprehension questions are containers whose children hold the answers, so
                    // each child is restored on its own and the parent itself is not looked up.
                    switch (question.type) {
                        case QS_QuestionSetParser.QUESTION_TYPE_COMPREHEND_21:
                        case QS_QuestionSetParser.QUESTION_TYPE_COMPREHEND_22:
                        case QS_QuestionSetParser.QUESTION_TYPE_COMPREHEND_23:
                            BaseComprehendQuestion comprehendQuestion = (BaseComprehendQuestion) question;
                            for (int i = 0; i < comprehendQuestion.questions.length; i++) {
                                comprehendQuestion.questions[i] = initQuestionHistory(comprehendQuestion.questions[i]);
                            }
                            // Writes back the same object already in this slot; its children were
                            // updated in place above.
                            questionSet.questions[n] = comprehendQuestion;
                            break;
                        default:
                            questionSet.questions[n] = initQuestionHistory(question);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after restoration whether or not the loop above threw, so the base cache step is
        // never skipped.
        return super.getCache(defaultHomeworkContent);
    }

    @Override
    public void save(BaseQuestion question) {
        try {
            // A null result means there is no storable answer, either because the type is not
            // single-choice or because the answer is empty, so any earlier entry for this id is
            // removed instead of left stale.
            JSONObject jsonObject = initStudentAnswerJsonObject(question);
            if (jsonObject != null) {
                save(question.id, jsonObject.toString());
            } else {
                delete(question.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The base save runs even when the local save above threw.
        super.save(question);
    }

    /**
     * Reads the JSON cached under question.id and copies its StudentAnswer into single-choice
     * questions (type 11) when it is not empty. Any failure, such as a missing entry, text that is
     * not JSON or a missing key, is swallowed, and the question comes back unchanged.
     */
    private BaseQuestion initQuestionHistory(BaseQuestion question) {
        try {
            JSONObject jsonObject = new JSONObject(get(question.id));
            String studentAnswer = jsonObject.getString("StudentAnswer");
            if (!studentAnswer.equals("")) {
                switch (question.type) {
                    case QS_QuestionSetParser.QUESTION_TYPE_SINGLE:
                        BaseSingleQuestion singleQuestion = (BaseSingleQuestion) question;
                        singleQuestion.studentAnswer = studentAnswer;
                        question = singleQuestion;
                        break;
                }
            }
        } catch (Exception e) {
        }

        return question;
    }

    /**
     * Returns null if any step throws, so callers must check the result. Example: one set holds a
     * comprehension question with three answered single-choice children, and a second set holds
     * one unanswered single question; Questions then gets three entries.
     */
    public final JSONObject initUploadJsonObject(QS_HomeworkContent examContent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("QsxtStudentId", App.getStudentId());
            jsonObject.put("QsxtSchoolId", App.getSchoolId());
            jsonObject.put("ExamId", examContent.id);
            jsonObject.put("UserId", App.qyffId);

            JSONArray groupJsonArray = new JSONArray();
            for (int i = 0; i < examContent.questionSets.length; i++) {
                List<JSONObject> list = initQuestionJsonArray(examContent.questionSets[i].questions);
                for (JSONObject j : list) {
                    groupJsonArray.put(j);
                }
            }
            jsonObject.put("Questions", groupJsonArray);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Recursion flattens comprehension questions at any depth. Questions that are unanswered or
     * not single-choice add nothing to the list.
     */
    private List<JSONObject> initQuestionJsonArray(BaseQuestion[] questions) throws Exception {
        List<JSONObject> jsonObjectList = new ArrayList<JSONObject>();
        for (int i = 0; i < questions.length; i++) {
            BaseQuestion question = questions[i];
            switch (question.type) {
                case QS_QuestionSetParser.QUESTION_TYPE_COMPREHEND_21:
                case QS_QuestionSetParser.QUESTION_TYPE_COMPREHEND_22:
                case QS_QuestionSetParser.QUESTION_TYPE_COMPREHEND_23:
                    BaseComprehendQuestion comprehendQuestion = (BaseComprehendQuestion) question;
                    jsonObjectList.addAll(initQuestionJsonArray(comprehendQuestion.questions));
                    break;
                default:
                    JSONObject jsonObject = initStudentAnswerJsonObject(question);
                    if (jsonObject != null) {
                        jsonObjectList.add(jsonObject);
                    }
                    break;
            }
        }
        return jsonObjectList;
    }

    /**
     * Only single-choice questions with a non-empty answer produce an object with keys Id and
     * StudentAnswer; every other type, essay (31) included, returns null.
     */
    public JSONObject initStudentAnswerJsonObject(BaseQuestion question) throws Exception {
        JSONObject jsonObject = null;
        switch (question.type) {
            case QS_QuestionSetParser.QUESTION_TYPE_SINGLE:
                // An answer cleared back to the empty string gives null, which save turns into a
                // delete.
                if (!question.studentAnswer.equals("")) {
                    BaseSingleQuestion singleQuestion = (BaseSingleQuestion) question;
                    jsonObject = new JSONObject();
                    jsonObject.put("Id", question.id);
                    jsonObject.put("StudentAnswer", singleQuestion.studentAnswer);
                }
                break;
        }
        return jsonObject;
    }
}
