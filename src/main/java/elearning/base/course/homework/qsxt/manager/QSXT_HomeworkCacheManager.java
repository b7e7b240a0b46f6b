/*
 * Loads, saves and uploads a student's locally cached answers for one exercise. save writes each
 * answer under its question id, and an empty answer deletes that entry. getCache copies cached
 * answers back onto a freshly loaded question list. upload turns the in-memory answers into a JSON
 * payload with getSyncData and getUploadQuestions, posts it, and clears the cache only after the
 * server accepts it. Question type 2 is handled as a BaseMultiQuestion, and type 4 as a
 * BaseComprehendQuestion whose answers live on its sub-questions.
 */
package elearning.base.course.homework.qsxt.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.qsxt.model.QSXT_Homework;
import elearning.base.course.homework.qsxt.url.QSXT_HomeworkUrlHelper;
import elearning.common.App;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class QSXT_HomeworkCacheManager extends BaseHomeworkCacheManager {

    public QSXT_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId);
    }

    /**
     * Mutates and returns the same content object. An empty string from get counts as "nothing
     * cached", so the loaded answer is kept.
     */
    @Override
    public BaseHomeworkContent getCache(BaseHomeworkContent content) {
        for (BaseQuestion question : content.questions) {
            if (question.type == 4) {
                // Type 4 answers are read from entries keyed by each sub-question's id, not by the
                // parent question's id.
                for (BaseQuestion q : ((BaseComprehendQuestion) question).questions) {
                    if (!get(q.id).equals("")) {
                        q.studentAnswer = get(q.id);
                    }
                }

            } else {
                String json = get(question.id);
                if (!json.equals("")) {
                    if (question.type == 2) {
                        try {
                            // Type 2 entries hold the JSON array text written by save. If parsing
                            // fails, the exception is swallowed and that question keeps its loaded
                            // answer.
                            BaseMultiQuestion q = (BaseMultiQuestion) question;
                            q.setStudentAnswer(new JSONArray(json));
                        } catch (Exception e) {
                        }
                    } else {
                        question.studentAnswer = json;
                    }
                }
            }
        }
        return content;
    }

    /**
     * Types 1 and 3 store the answer string as is, and type 2 stores its selections as JSON array
     * text. Type 4 and any other type fall to default and write nothing.
     */
    @Override
    public void save(BaseQuestion question) {
        switch (question.type) {
            case 1:
            case 3:
                // A null or empty answer removes the cached entry so getCache does not restore an
                // earlier answer.
                if (question.studentAnswer != null && !question.studentAnswer.equals("")) {
                    save(question.id, question.studentAnswer);
                } else {
                    delete(question.id);
                }
                break;
            case 2:
                BaseMultiQuestion q = (BaseMultiQuestion) question;
                // With no selections, the entry is deleted so getCache will not restore an older
                // choice list.
                if (q.studentAnswers.size() != 0) {
                    save(question.id, q.getStudentAnswerCacheJsonArray().toString());
                } else {
                    delete(question.id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when logged out, when the server rejects the post, or on any exception, and in
     * those cases the cache is left intact. clear runs only after an OK response, so answers are
     * never dropped before the server has them.
     */
    @Override
    public boolean upload(BaseHomework homework) {
        boolean flag = false;
        if (App.isLogout()) {
            return flag;
        }
        try {
            ResponseInfo ri = CSInteraction.getInstance().post(
                    QSXT_HomeworkUrlHelper.getExerciseUploadUrl(),
                    new UFSParams(UFSParams.ParamType.JSON, getSyncData((QSXT_Homework) homework).toString()));
            if (ri.isResponseOK()) {
                clear();
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Builds the exercise upload body. The session key, student id and school id come from App,
     * and the answered questions come from getUploadQuestions.
     */
    private JSONObject getSyncData(QSXT_Homework homework) throws Exception {
        JSONObject result = new JSONObject();
        result.put("SessionKey", App.getUser().getSessionKey());
        result.put("ExerciseId", homework.id);
        result.put("CourseId", courseId);
        result.put("Questions", getUploadQuestions(homework));
        result.put("QsxtStudentId", App.getStudentId());
        result.put("QsxtSchoolId", App.getSchoolId());
        return result;
    }

    /**
     * Produces one {Id, StudentAnswerId, StudentAnswer} object per answered question and skips
     * empty answers. A type 4 question adds no entry of its own; its answered sub-questions appear
     * as top-level entries instead.
     */
    public JSONArray getUploadQuestions(BaseHomework homework) throws Exception {
        JSONArray result = new JSONArray();
        BaseQuestion q;
        JSONObject jo;
        for (BaseQuestion question : homework.content.questions) {
            switch (question.type) {
                case 1:
                case 3:
                    q = question;
                    if (!q.studentAnswer.equals("")) {
                        jo = new JSONObject();
                        jo.put("Id", q.id);
                        jo.put("StudentAnswerId", q.studentAnswerId);
                        jo.put("StudentAnswer", q.studentAnswer);
                        result.put(jo);
                    }
                    break;
                case 2:
                    BaseMultiQuestion q1 = (BaseMultiQuestion) question;
                    if (q1.studentAnswers.size() != 0) {
                        // Overwrites the question's studentAnswer with the selections joined by
                        // commas, so the uploaded value is a single string rather than the cached
                        // JSON array.
                        q1.studentAnswer = q1.getStudentAnswerCacheStringWithSign(",");
                        jo = new JSONObject();
                        jo.put("Id", q1.id);
                        jo.put("StudentAnswerId", q1.studentAnswerId);
                        jo.put("StudentAnswer", q1.studentAnswer);
                        result.put(jo);
                    }
                    break;
                case 4:
                    // 综合题
                    for (BaseQuestion subq : ((BaseComprehendQuestion) question).questions) {
                        if (!subq.studentAnswer.equals("")) {
                            jo = new JSONObject();
                            jo.put("Id", subq.id);
                            jo.put("StudentAnswerId", subq.studentAnswerId);
                            jo.put("StudentAnswer", subq.studentAnswer);
                            result.put(jo);
                        }
                    }
                default:
                    break;
            }
        }
        return result;
    }

}
