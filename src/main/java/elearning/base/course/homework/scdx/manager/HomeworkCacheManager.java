/*
 * Keeps a student's in-progress answers in a per-question cache keyed by question id, and uploads
 * a finished homework. getCache copies cached strings back into the questions. Multi-select
 * answers are stored as JSON array text, and every other type is stored as a raw string. save
 * writes or removes entries depending on the question type. upload builds the session key,
 * homework id, a computed score and three pipe-joined answer strings, then posts them as JSON, but
 * only while the user is logged in.
 */
package elearning.base.course.homework.scdx.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.scdx.constant.UrlHelper;
import elearning.base.course.homework.scdx.model.Homework;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.ListUtil;

public class HomeworkCacheManager extends BaseHomeworkCacheManager {

    public HomeworkCacheManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId);
    }

    @Override
    public BaseHomeworkContent getCache(BaseHomeworkContent homeworkContent) {
        // An empty cached string is treated as "nothing stored", and that question keeps the
        // answer it was parsed with.
        for (BaseQuestion question : homeworkContent.questions) {
            String answer = get(question.id);
            if (!answer.equals("")) {
                // Type 2 is multi-select. If the cached text does not parse as a JSON array, the
                // exception is swallowed and the question keeps its parsed answer.
                if (question.type == 2) {
                    // 多选题
                    try {
                        BaseMultiQuestion massQuestion = (BaseMultiQuestion) question;
                        massQuestion.setStudentAnswer(new JSONArray(answer));
                    } catch (Exception e) {
                    }
                } else {
                    // Single-choice and true/false answers are cached as the plain string, so they
                    // are restored verbatim.
                    question.studentAnswer = answer;
                }
            }
        }
        return homeworkContent;
    }

    @Override
    public void save(BaseQuestion question) {
        // For types 1 and 3, an empty answer is not written. It also does not delete anything, so
        // an earlier cached value stays in place. For type 2, an empty selection removes the entry
        // instead. Any other type is never cached.
        switch (question.type) {
            case 1:
            case 3:
                // 非空值保存
                if (question.studentAnswer != null && !question.studentAnswer.equals("")) {
                    save(question.id, question.studentAnswer);
                }
                break;
            case 2:// 多选题
                BaseMultiQuestion multiQuestion = (BaseMultiQuestion) question;
                if (multiQuestion.studentAnswers.size() != 0) {
                    save(question.id, multiQuestion.getStudentAnswerCacheJsonArray().toString());
                } else {
                    delete(question.id);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean upload(BaseHomework homework) {
        // Returns false both when the user is logged out and when the server response is not OK.
        boolean success = false;
        if (!App.isLogout()) {
            String url = UrlHelper.getUploadExamAnswersUrl();
            // The homework must be the scdx Homework subtype, because the cast fails for any other
            // BaseHomework.
            UFSParams params = new UFSParams(UFSParams.ParamType.JSON, initUploadParams((Homework) homework));
            ResponseInfo info = CSInteraction.getInstance().post(url, params);
            if (info.isResponseOK()) success = true;
        }
        return success;
    }

    private List<BasicNameValuePair> initUploadParams(Homework homework) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getCollegeSessionKey()));
        params.add(new BasicNameValuePair("HomeworkId", homework.id));
        addSpParam(params, homework);
        return params;
    }

    /**
     * Answers are grouped by question class in array order, with a "|" after each. For example,
     * single answers A then C give "A|C|", which is trimmed to "A|C". The score adds the score of
     * every question whose isRight() is true.
     */
    private void addSpParam(List<BasicNameValuePair> params, Homework homework) {
        BaseQuestion[] questions = homework.content.questions;
        StringBuffer singleAnswer = new StringBuffer();
        StringBuffer multiAnswer = new StringBuffer();
        StringBuffer judgeAnswer = new StringBuffer();
        double score = 0;
        for (BaseQuestion baseQuestion : questions) {
            if (baseQuestion instanceof BaseSingleQuestion) {
                singleAnswer.append(baseQuestion.studentAnswer + "|");
            } else if (baseQuestion instanceof BaseMultiQuestion) {
                // getMultiAnswer runs before isRight() below, so the isRight check sees the
                // studentAnswer it writes back.
                multiAnswer.append(getMultiAnswer((BaseMultiQuestion) baseQuestion) + "|");
            } else if (baseQuestion instanceof BaseYornQuestion) {
                judgeAnswer.append(baseQuestion.studentAnswer + "|");
            }
            if (baseQuestion.isRight()) {
                score += baseQuestion.score;
            }
        }
        // The double is sent as its default string form; a total of 7 becomes "7.0".
        params.add(new BasicNameValuePair("StudentGetScore", score + ""));
        params.add(new BasicNameValuePair("SingleSelectionAnswer", getRetByBuffer(singleAnswer)));
        params.add(new BasicNameValuePair("MultiSelectionAnswer", getRetByBuffer(multiAnswer)));
        params.add(new BasicNameValuePair("JudgementAnswer", getRetByBuffer(judgeAnswer)));
    }

    /**
     * When the selection list is empty, the existing studentAnswer is used. Otherwise the items
     * are joined with no separator, so ["A","C"] becomes "AC", and that string also replaces
     * studentAnswer on the question.
     */
    private String getMultiAnswer(BaseMultiQuestion baseQuestion) {
        List<String> list = baseQuestion.studentAnswers;
        String ret = null;
        if (ListUtil.isEmpty(list)) {
            ret = baseQuestion.studentAnswer;
        } else {
            StringBuffer sb = new StringBuffer();
            for (String item : list) {
                sb.append(item);
            }
            ret = sb.toString();
            baseQuestion.studentAnswer = ret;
        }
        return ret;
    }

    /**
     * Drops the single trailing "|" added after the last answer. An empty buffer yields "".
     */
    private String getRetByBuffer(StringBuffer sb) {
        String ret = "";
        int length = sb.length();
        if (length != 0) {
            ret = sb.substring(0, sb.length() - 1);
        }
        return ret;
    }
}
