/*
 * Keeps each question's student answer as a JSON string keyed by question id, restores those
 * answers into parsed homework, and uploads all answers in one JSON post. The store is reached
 * through the base class get, save, delete and clear. Both save and upload build per-question
 * objects through initStudentAnswerJsonObject, so cached and uploaded entries share one shape.
 * Reading-comprehension questions are handled by visiting their sub-questions. Type 6 gap-filling
 * questions store a "Value" array of SubId/studentAnswer pairs instead of a single answer. A
 * successful upload clears the whole cache.
 */
package elearning.base.course.homework.xbgy.manager.zjcs;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseGapFillingQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.xbgy.url.XBGYHomeworkUrlHelper;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class XBGY_ZJCS_HomeworkCacheManager extends BaseHomeworkCacheManager {

    // 构造
    public XBGY_ZJCS_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId);
    }

    // 获取缓存
    @Override
    public BaseHomeworkContent getCache(BaseHomeworkContent content) {
        // One exception stops the walk, but content is still returned, so questions after the
        // failure keep their parsed answers.
        try {
            for (int i = 0; i < content.questions.length; i++) {
                BaseQuestion question = content.questions[i];
                // Comprehension questions are restored one level down, each sub-question on its
                // own cache key.
                if (question.type == XBGY_QuestionParser.QUESTION_TYPE_COMPREH) {
                    BaseComprehendQuestion compQuestion = (BaseComprehendQuestion) question;
                    for (int j = 0; j < compQuestion.questions.length; j++) {
                        compQuestion.questions[j] = initQuestionHistory(compQuestion.questions[j]);
                    }
                    content.questions[i] = compQuestion;
                } else if(question.type == 6) { // 填空题
                    BaseGapFillingQuestion gapFillingQuestion = (BaseGapFillingQuestion) question;
                    JSONArray array = new JSONObject(get(question.id)).getJSONArray("Value");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject tempObject = array.getJSONObject(j);
                        BaseGapFillingQuestion.BlankContent blankContent =
                                gapFillingQuestion.getContentById(tempObject.getString("SubId"));
                        // Cached blanks whose SubId no longer matches a blank in the question are
                        // skipped.
                        if(blankContent != null)
                            blankContent.selectedAnswer = tempObject.getString("studentAnswer");
                    }
                } else {
                    content.questions[i] = initQuestionHistory(question);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Reads the cached entry for one question and overwrites its answer. An empty string means
     * nothing is cached, and the question is left as parsed.
     */
    private BaseQuestion initQuestionHistory(BaseQuestion question){
        String s = "";
        try {
            s = get(question.id);
            if(!s.equals("")){
                JSONObject object = new JSONObject(s);
                String stuA = object.getString("studentAnswer");
                if(question.type == XBGY_QuestionParser.QUESTION_TYPE_MULTI) {
                    BaseMultiQuestion m = ((BaseMultiQuestion)question);
                    // The selection list is emptied before the cached string is applied, so only
                    // the cached answer decides the selections.
                    m.studentAnswers.clear();
                    m.setStudentAnswer(stuA);
                } else {
                    question.studentAnswer = object.getString("studentAnswer");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return question;
    }

    // 保存缓存
    @Override
    public void save(BaseQuestion question) {
        // A null object means a multi-select with nothing chosen, so its cache entry is deleted
        // instead of saved.
        try {
            JSONObject object = initStudentAnswerJsonObject(question);
            if(object != null)
                save(question.id, object.toString());
            else
                delete(question.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上传缓存
    @Override
    public boolean upload(BaseHomework homework) {
        // Returns false when the user is logged out, the payload cannot be built, or the server
        // response is not OK.
        boolean isOk = false;
        JSONObject jsonObject = initUploadJsonObject(homework.content);
        if(jsonObject != null) {
            ResponseInfo r = CSInteraction.getInstance().post(
                    XBGYHomeworkUrlHelper.getUploadExamAnswersUrl(),
                    new UFSParams(UFSParams.ParamType.JSON_UTF8, jsonObject.toString()));
            // The cache is cleared only after a successful post; on failure, local answers stay
            // for another attempt.
            if(r.isResponseOK()){
                clear();
                isOk =true;
            }
        }
        return isOk;
    }

    // 初始化上传 Json 对象
    private JSONObject initUploadJsonObject(BaseHomeworkContent examContent) {
        JSONObject result = null;
        // Being logged out yields null, which makes upload skip the post.
        if(App.isLogout()) return result;
        result = new JSONObject();
        try {
            result.put("QuizId", examContent.id);
            result.put("StudentName", App.getUser().getStudyNumber());
            result.put("IsSubmit", "1");
            result.put("CourseId", courseId);
            JSONArray groupJArray = new JSONArray();
            List<JSONObject> types = initQuestionJsonArray(examContent.questions);
            for (JSONObject o : types) {
                groupJArray.put(o);
            }
            result.put("StudentAnswers", groupJArray);
        } catch (Exception e) {
            // Any failure while building discards the whole payload rather than sending a partial
            // one.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    // 初始化习题组 JSON 数组
    private List<JSONObject> initQuestionJsonArray(BaseQuestion[] questions) throws Exception {
        // Flattens the question tree. Comprehension sub-questions are appended in place, and
        // questions whose answer object is null are left out.
        List<JSONObject> array = new ArrayList<JSONObject>();
        for (int i = 0; i < questions.length; i++) {
            BaseQuestion question = questions[i];
            if (question.type == XBGY_QuestionParser.QUESTION_TYPE_COMPREH) {
                BaseComprehendQuestion compQuestion = (BaseComprehendQuestion) question;
                array.addAll(initQuestionJsonArray(compQuestion.questions));
            } else {
                JSONObject object = initStudentAnswerJsonObject(question);
                if(object != null) array.add(object);
            }
        }
        return array;
    }

    // 初始化习题 JSON 对象
    public JSONObject initStudentAnswerJsonObject(BaseQuestion question) throws Exception {
        // Builds the shape shared by cache and upload: an answer plus quizQuestionId and
        // studentAnswerId.
        JSONObject object = new JSONObject();
        if (question.type == 6) { // 填空题
            JSONArray tvArray = new JSONArray();
            BaseGapFillingQuestion gapFillingQuestion = (BaseGapFillingQuestion) question;
            for (int j = 0; j < gapFillingQuestion.contentList.size(); j++) {
                BaseGapFillingQuestion.BlankContent blankContent = gapFillingQuestion.contentList.get(j);
                // Empty blanks are omitted. For blanks "x" and "", Value becomes [{SubId: id of
                // the first blank, studentAnswer: "x"}].
                if(!blankContent.selectedAnswer.equals("")) {
                    JSONObject tempObject = new JSONObject();
                    tempObject.put("SubId", blankContent.id);
                    tempObject.put("studentAnswer", blankContent.selectedAnswer);
                    tvArray.put(tempObject);
                }
            }
            object.put("Value", tvArray);
        } else {
            if(question.type == XBGY_QuestionParser.QUESTION_TYPE_MULTI){
                BaseMultiQuestion m = (BaseMultiQuestion) question;
                // Null tells save to delete the entry and tells upload to skip the question.
                if(m.studentAnswers.size()==0) return null;
                object.put("studentAnswer", m.getStudentAnswerCacheString());
            } else {
                object.put("studentAnswer", question.studentAnswer);
            }
        }
        object.put("quizQuestionId", question.id);
        object.put("studentAnswerId", question.getData("studentAnswerId"));
        return object;
    }

}
