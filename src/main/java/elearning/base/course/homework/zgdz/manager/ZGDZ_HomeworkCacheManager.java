/*
 * Keeps a student's answers to one homework paper in a local per-question store and sends them to
 * the server. save turns one question's answer into a small JSON object of Type and Value through
 * initStudentAnswerJsonObject, then stores it, or deletes the entry when there is no answer.
 * getCache walks every question set, including the sub-questions of comprehension questions, and
 * writes the stored answers back into the question objects before handing the content to the base
 * class. upload builds one payload from the in-memory answers with the same answer builder and
 * posts it. It clears the cache only after the server accepts it.
 */
package elearning.base.course.homework.zgdz.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.zgdz.model.content.ZGDZ_HomeworkContent;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_BlankFillingQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_ClozeFillingQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_GapFillingQuestion;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_QuestionSet;
import elearning.base.course.homework.zgdz.url.ZGDZ_HomeworkUrlHelper;
import elearning.common.App;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;

public class ZGDZ_HomeworkCacheManager extends BaseHomeworkCacheManager {

    public ZGDZ_HomeworkCacheManager(Context context, String courseId, String homeworkId, int testPaperType) {
        // The cache name joins this class's simple name, the course id, the homework id and the
        // paper type with underscores. For example, course C1, homework H2 and type 3 give
        // ZGDZ_HomeworkCacheManager_C1_H2_3, so each paper type of a homework has its own store.
        super(context, courseId, homeworkId, ZGDZ_HomeworkCacheManager.class.getSimpleName() + "_" + courseId + "_" + homeworkId + "_" + testPaperType);
    }

    @Override
    public BaseHomeworkContent getCache(BaseHomeworkContent exam) {
        // This cast sits outside the try, so content of any other class throws ClassCastException
        // straight to the caller.
        ZGDZ_HomeworkContent zgdzExam = (ZGDZ_HomeworkContent)exam;
        try {
            BaseQuestion iQuestion;
            ZGDZ_QuestionSet iSet;
            // One try wraps the whole walk, so an exception part way stops restoring there.
            // Questions already filled keep their answers, and the content is still passed on to
            // the base class.
            for (int qsId = 0; qsId < zgdzExam.questionSets.length; qsId++) {
                iSet = zgdzExam.questionSets[qsId];
                for (int qId = 0; qId < iSet.questions.length; qId++) {
                    iQuestion = iSet.questions[qId];
                    // 42: comprehension question holding sub-questions
                    if (iQuestion.type == 42) {
                        BaseComprehendQuestion iComprehendQuestion = (BaseComprehendQuestion) iQuestion;
                        // Only one level of nesting is restored: each sub-question goes through
                        // initQuestionHistory, and a nested type 42 has no case in that method's
                        // switch, so it is left untouched.
                        for (int cqId = 0; cqId < iComprehendQuestion.questions.length; cqId++) {
                            iComprehendQuestion.questions[cqId] = initQuestionHistory(iComprehendQuestion.questions[cqId]);
                        }
                        iSet.questions[qId] = iComprehendQuestion;
                    } else {
                        iSet.questions[qId] = initQuestionHistory(iQuestion);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Answers are restored by changing the question objects in place, so the base class
        // receives the same exam object with the answers filled in.
        return super.getCache(exam);
    }

    /**
     * Sets a question's student answer from the stored text for its id, expecting the shape that
     * initStudentAnswerJsonObject writes: a Value field whose form depends on the type. The switch
     * uses the question's own type, not the stored Type field, and types other than 11, 12, 13,
     * 14, 15 and 20 are left unchanged. Any failure, such as text that is not JSON or a missing
     * key, is caught, and the question is returned with whatever was set before the failure.
     */
    private BaseQuestion initQuestionHistory(BaseQuestion question) {
        try {
            JSONObject jsonObject = new JSONObject(get(question.id));
            switch (question.type) {
                case 11: {
                        BaseSingleQuestion singleQuestion = (BaseSingleQuestion) question;
                        singleQuestion.studentAnswer = jsonObject.getString("Value");
                        question = singleQuestion;
                    }
                    break;
                case 12: {
                        BaseMultiQuestion multiQuestion = (BaseMultiQuestion) question;
                        multiQuestion.setStudentAnswer(jsonObject.getJSONArray("Value"));
                        question = multiQuestion;
                    }
                    break;
                case 13: {
                        JSONObject gapContentJsonObject;
                        ZGDZ_GapFillingQuestion gapQuestion = (ZGDZ_GapFillingQuestion) question;
                        JSONArray gapJsonArray = jsonObject.getJSONArray("Value");
                        // Each stored blank is matched by BlankID. Stored blanks the question does
                        // not have are skipped, and the question's blanks with no stored entry
                        // keep their current answer.
                        for (int index = 0; index < gapJsonArray.length(); index++) {
                            ZGDZ_GapFillingQuestion.Content gapContent;
                            gapContentJsonObject = gapJsonArray.getJSONObject(index);
                            gapContent = gapQuestion.getContentById(gapContentJsonObject.getString("BlankID"));
                            if (gapContent != null) gapContent.selectedAnswer = gapContentJsonObject.getString("Content");
                        }
                        question = gapQuestion;
                    }
                    break;
                case 14: {
                        ZGDZ_BlankFillingQuestion blankFillingQuestion = (ZGDZ_BlankFillingQuestion) question;
                        JSONArray blankFillingJsonArray = jsonObject.getJSONArray("Value");
                        // Blank-filling and cloze entries keep the chosen option under Value and
                        // restore it into selectedId, while gap filling keeps typed text under
                        // Content and restores it into selectedAnswer.
                        for (int index = 0; index < blankFillingJsonArray.length(); index++) {
                            JSONObject blankFillingContentJsonObject = blankFillingJsonArray.getJSONObject(index);
                            ZGDZ_BlankFillingQuestion.Content blankFillingContent = blankFillingQuestion.getContentById(blankFillingContentJsonObject.getString("BlankID"));
                            if (blankFillingContent != null)
                                blankFillingContent.selectedId = blankFillingContentJsonObject.getString("Value");
                        }
                        question = blankFillingQuestion;
                    }
                    break;
                case 15: {
                        ZGDZ_ClozeFillingQuestion clozeQuestion = (ZGDZ_ClozeFillingQuestion) question;
                        JSONArray clozeJsonArray = jsonObject.getJSONArray("Value");
                        for (int index = 0; index < clozeJsonArray.length(); index++) {
                            JSONObject clozeContentJsonObject = clozeJsonArray.getJSONObject(index);
                            ZGDZ_ClozeFillingQuestion.Content clozeContent = clozeQuestion.getContentById(clozeContentJsonObject.getString("BlankID"));
                            if (clozeContent != null)
                                clozeContent.selectedId = clozeContentJsonObject.getString("Value");
                        }
                        question = clozeQuestion;
                    }
                    break;
                case 20: {
                        BaseYornQuestion judgementQuestion = (BaseYornQuestion) question;
                        // The stored Value is a boolean and becomes the string form the question
                        // holds: true gives "1" and false gives "0".
                        boolean studentAnswer = jsonObject.getBoolean("Value");
                        judgementQuestion.studentAnswer = studentAnswer ? "1" : "0";
                        question = judgementQuestion;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return question;
    }

    @Override
    public void save(BaseQuestion question) {
        try {
            // A null answer object means the question has nothing to keep, so its entry is deleted
            // instead of stored. An exception while building the answer is printed, and then
            // nothing is stored or deleted.
            JSONObject questionJsonObject = initStudentAnswerJsonObject(question);
            if (questionJsonObject != null)
                save(question.id, questionJsonObject.toString());
            else
                delete(question.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean upload(BaseHomework homework) {
        // When the user is logged out, upload returns false at once; no request is sent and the
        // cache is kept.
        if(App.isLogout()){
            return false;
        }
        ZGDZ_HomeworkContent exam = (ZGDZ_HomeworkContent)homework.content;
        boolean isUploaded = false;
        JSONObject jsonObject = this.initUploadJsonObject(exam);
        // A null here means building the payload threw, for example on non-numeric StartTime or
        // EndTime data.
        if (jsonObject == null) return false;

        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.put("SessionKey", App.getUser().getCollegeSessionKey());
            requestJsonObject.put("Format", "0");
            // The answers travel as text inside the request object, so ContentJson carries a JSON
            // string, not a nested object.
            requestJsonObject.put("ContentJson", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        ResponseInfo responseInfo = CSInteraction.getInstance().post(ZGDZ_HomeworkUrlHelper.getExamSaveRequestUrl(), new UFSParams(UFSParams.ParamType.JSON, requestJsonObject.toString()));
        // The cache is cleared only on an OK response; any other response keeps the local entries
        // and returns false.
        if (responseInfo.isResponseOK()) {
            this.clear();
            isUploaded = true;
        }
        return isUploaded;
    }

    /**
     * Builds the upload payload from the in-memory answers, not from the store. The payload holds
     * ID, SettingID, StudentID, Type, ContentId, optional StartTime and EndTime, IsSubmit, and
     * Setting.content.QuestionGroups, which is a list of {ID, Questions} objects, one for each
     * kept question set.
     */
    private JSONObject initUploadJsonObject(ZGDZ_HomeworkContent exam) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", exam.id);
            jsonObject.put("SettingID", exam.settingId);
            jsonObject.put("StudentID", App.getUser().getId());
            jsonObject.put("Type", exam.type);
            jsonObject.put("ContentId", exam.testPaperContentId);

            // StartTime and EndTime are held on the exam as millisecond strings and sent as
            // formatted date-times.
            // Only the stage homework (JDZY) records them; the comprehensive test sends none.
            if (exam.getData("StartTime") != null) {
                Long startTime = Long.parseLong(exam.getData("StartTime"));
                // EndTime must be present whenever StartTime is, because both go through
                // Long.parseLong and any exception nulls the whole payload.
                Long endTime = Long.parseLong(exam.getData("EndTime"));
                jsonObject.put("StartTime", DateUtil.getDateTimeFromMillis(startTime));
                jsonObject.put("EndTime", DateUtil.getDateTimeFromMillis(endTime));
            }
            jsonObject.put("IsSubmit", exam.hasCompleted);

            JSONArray questionGroupsJsonArray = new JSONArray();
            for (int index = 0; index < exam.questionSets.length; index++) {
                JSONObject questionSetJsonObject = new JSONObject();
                JSONArray jsonArray = this.initQuestionJsonArray(exam.questionSets[index].questions);
                // A set is left out only when its question array comes back empty, and a
                // comprehension question always prevents that. For example, set A with two
                // answered questions and set B with none give one group, A.
                if (jsonArray.length() == 0) continue;
                questionSetJsonObject.put("ID", exam.questionSets[index].id);
                questionSetJsonObject.put("Questions", jsonArray);
                questionGroupsJsonArray.put(questionSetJsonObject);
            }
            jsonObject.put("Setting", new JSONObject().put("content", new JSONObject().put("QuestionGroups", questionGroupsJsonArray))
            );
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Serialises each question as ID (the Id value from getData), QuestionId (question.id) and
     * StudentAnswer. Unanswered plain questions are dropped, but a comprehension question is
     * always added with its Questions array, even when that array is empty. For example, a
     * comprehension question with no answered sub-question yields {ID, QuestionId, Questions: []}.
     * Exceptions pass up to initUploadJsonObject.
     */
    private JSONArray initQuestionJsonArray(BaseQuestion[] questions) throws Exception {
        JSONArray jsonArray = new JSONArray();
        for (int index = 0; index < questions.length; index++) {
            BaseQuestion question = questions[index];
            JSONObject questionJsonObject = new JSONObject();
            questionJsonObject.put("ID", question.getData("Id"));
            questionJsonObject.put("QuestionId", question.id);
            // 42: comprehension question, its sub-questions are serialized recursively
            if (question.type == 42) {
                BaseComprehendQuestion comprehendQuestion = (BaseComprehendQuestion) question;
                questionJsonObject.put("Questions", this.initQuestionJsonArray(comprehendQuestion.questions));
                jsonArray.put(questionJsonObject);
            } else {
                JSONObject studentAnswerJsonObject = initStudentAnswerJsonObject(question);
                if (studentAnswerJsonObject != null) {
                    questionJsonObject.put("StudentAnswer", studentAnswerJsonObject);
                    jsonArray.put(questionJsonObject);
                }
            }
        }
        return jsonArray;
    }

    /**
     * Returns the {Type, Value} object for a question's answer, or null when there is nothing to
     * send. Both save, which deletes the entry on null, and initQuestionJsonArray, which skips the
     * question on null, rely on that null. Types 60 and 69 and every unhandled type always give
     * null, so their answers are never stored or uploaded.
     */
    public JSONObject initStudentAnswerJsonObject(BaseQuestion question) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Type", question.type);
        switch (question.type) {
            case 11: {
                    BaseSingleQuestion singleQuestion = (BaseSingleQuestion) question;
                    jsonObject.put("Value", singleQuestion.studentAnswer);
                    // An empty studentAnswer counts as unanswered, even though Value was already
                    // put.
                    if (singleQuestion.studentAnswer.equals("")) return null;
                }
                break;
            case 12: {
                    BaseMultiQuestion multiQuestion = (BaseMultiQuestion) question;
                    // An empty selection list counts as unanswered. Otherwise Value is the array
                    // from getStudentAnswerCacheJsonArray, which initQuestionHistory later passes
                    // back to setStudentAnswer.
                    if (multiQuestion.studentAnswers.size() == 0) return null;
                    jsonObject.put("Value", multiQuestion.getStudentAnswerCacheJsonArray());
                }
                break;
            case 13: {
                    JSONArray fillJsonArray = new JSONArray();
                    ZGDZ_GapFillingQuestion gapFillingQuestion = (ZGDZ_GapFillingQuestion) question;
                    // Only filled blanks are written, each as {BlankID, Content}. For example,
                    // three blanks with only the second filled give a one-element Value, and no
                    // filled blank gives null.
                    for (int index = 0; index < gapFillingQuestion.contentList.size(); index++) {
                        ZGDZ_GapFillingQuestion.Content gapContent = gapFillingQuestion.contentList.get(index);
                        if (!gapContent.selectedAnswer.equals(""))
                            fillJsonArray.put(new JSONObject().put("BlankID", gapContent.id).put("Content", gapContent.selectedAnswer));
                    }
                    jsonObject.put("Value", fillJsonArray);
                    if (fillJsonArray.length() == 0) return null;
                }
                break;
            case 14: {
                    JSONArray blankFillJsonArray = new JSONArray();
                    ZGDZ_BlankFillingQuestion blankFillingQuestion = (ZGDZ_BlankFillingQuestion) question;
                    for (int index = 0; index < blankFillingQuestion.contentList.size(); index++) {
                        ZGDZ_BlankFillingQuestion.Content blankFillContent = blankFillingQuestion.contentList.get(index);
                        if (!blankFillContent.selectedId.equals(""))
                            blankFillJsonArray.put(new JSONObject().put("BlankID", blankFillContent.id).put("Value", blankFillContent.selectedId));
                    }
                    jsonObject.put("Value", blankFillJsonArray);
                    if (blankFillJsonArray.length() == 0) return null;
                }
                break;
            case 15: {
                    JSONArray clozeJsonArray = new JSONArray();
                    ZGDZ_ClozeFillingQuestion clozeFillingQuestion = (ZGDZ_ClozeFillingQuestion) question;
                    for (int index = 0; index < clozeFillingQuestion.contentList.size(); index++) {
                        ZGDZ_ClozeFillingQuestion.Content clozeContent = clozeFillingQuestion.contentList.get(index);
                        if (!clozeContent.selectedId.equals(""))
                            clozeJsonArray.put(new JSONObject().put("BlankID", clozeContent.id).put("Value", clozeContent.selectedId));
                    }
                    jsonObject.put("Value", clozeJsonArray);
                    if (clozeJsonArray.length() == 0) return null;
                }
                break;
            case 20: {
                    BaseYornQuestion judgementQuestion = (BaseYornQuestion) question;
                    // Value is true only for "1", so any other non-empty answer is sent as false,
                    // and an empty answer returns null.
                    jsonObject.put("Value", judgementQuestion.studentAnswer.equals("1"));
                    if (judgementQuestion.studentAnswer.equals("")) return null;
                }
                break;
            // no student answer is stored for these types
            case 60:
            case 69: {
                    jsonObject = null;
                }
                break;
            default: {
                    jsonObject = null;
                }
                break;
        }

        return jsonObject;
    }
}
