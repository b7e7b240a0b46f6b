/*
 * Keeps a student's unfinished answers keyed by question id and uploads them. save writes an
 * answer according to question type, and getCache copies stored values back onto freshly loaded
 * content. upload posts the form built by getSyncData and clears the store only after an OK reply.
 * Multiple-choice answers are stored as a JSON array string but sent as a sorted pipe-joined list;
 * comprehension sub-answers are sent as order_answer pairs.
 */
package elearning.base.course.homework.xnjd.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.xnjd.model.XNJD_Homework;
import elearning.base.course.homework.xnjd.url.XNJDHormworkUrlHelper;
import elearning.common.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

/**
 * 获取本地做作业的数据。
 */
public class XNJD_HomeworkCacheManager extends BaseHomeworkCacheManager {

    public XNJD_HomeworkCacheManager(Context context, String cid, String hid) {
        super(context, cid, hid);
    }

    @Override
    public BaseHomeworkContent getCache(BaseHomeworkContent content) {
        // Comprehension questions (type 5) hold sub-questions, each restored from its own id.
        // Every other type is restored from the question's own id.
        for (BaseQuestion question : content.questions)
            if (question.type == 5) {
                for (BaseQuestion q : ((BaseComprehendQuestion) question).questions)
                    q.studentAnswer = get(q.id);
            } else {
                String value = get(question.id);
                // Empty stored values are skipped, so the question keeps whatever answer it
                // already carries.
                if (!value.equals("")) {
                    if (question.type == 2) {
                        // A stored value that is not a valid JSON array is ignored, leaving the
                        // multiple-choice answer as loaded.
                        try {
                            ((BaseMultiQuestion) question).setStudentAnswer(new JSONArray(value));
                        } catch (Exception e) {
                        }
                    } else {
                        question.studentAnswer = value;
                    }
                }
            }
        return content;
    }

    @Override
    public void save(BaseQuestion question) {
        // Single choice (1) and yes/no (3) are saved only when non-empty, so clearing them keeps
        // the old stored value. Multiple choice (2) deletes its entry when no option is chosen.
        // Other types, including 5, are not written here.
        switch (question.type) {
            case 1:
            case 3:
                if (question.studentAnswer != null && !question.studentAnswer.equals(""))
                    save(question.id, question.studentAnswer);
                break;
            case 2:
                BaseMultiQuestion multi = (BaseMultiQuestion) question;
                if (multi.studentAnswers.size() != 0)
                    save(question.id, multi.getStudentAnswerCacheJsonArray()
                            .toString());
                else
                    delete(question.id);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean upload(BaseHomework homework) {
        boolean result = false;
        // While logged out nothing is sent and the method returns false.
        if (!App.isLogout()) {
            ResponseInfo info = CSInteraction.getInstance().post(XNJDHormworkUrlHelper.getHomeworkUploadRequestUrl(),
                    new UFSParams(UFSParams.ParamType.FORM_S, getSyncData((XNJD_Homework) homework)));
            if (info.isResponseOK()) {
                // The store is cleared only after an OK response, so a failed upload leaves the
                // answers stored.
                clear();
                result = true;
            }
        }
        return result;
    }

    private List<BasicNameValuePair> getSyncData(XNJD_Homework homework) {
        // Form fields: homework type, course and homework ids, the logged-in student's id, the
        // content's courseUrl and repeatType, one answer_<questionId> field per answered question,
        // then all_ex and all_type.
        List<BasicNameValuePair> prams = new ArrayList<BasicNameValuePair>();
        prams.add(new BasicNameValuePair("homework_type", homework
                .getData("type")));
        prams.add(new BasicNameValuePair("courseId", homework.courseId));
        prams.add(new BasicNameValuePair("homeworkId", homework.id));
        prams.add(new BasicNameValuePair("studentId", App.getUser()
                .getLoginId()));
        prams.add(new BasicNameValuePair("course_url", homework.content
                .getData("courseUrl")));
        prams.add(new BasicNameValuePair("repeat_type", homework.content
                .getData("repeatType")));
        for (BaseQuestion question : homework.content.questions)
            switch (question.type) {
                case 1:
                case 3:
                    // equals is called on studentAnswer, so it must be non-null for types 1 and 3;
                    // an empty answer sends no field.
                    if (!question.studentAnswer.equals(""))
                        prams.add(new BasicNameValuePair("answer_"
                                + question.id, question.studentAnswer));
                    break;
                case 2:
                    BaseMultiQuestion multi = (BaseMultiQuestion) question;
                    if (multi.studentAnswers.size() != 0) {
                        String answer = "";
                        // The sort runs in place on the question's own list, so options go out in
                        // string order. Tracing [C, A]: the sort gives [A, C], and the loop builds
                        // "A", then "A|C".
                        Collections.sort(multi.studentAnswers);
                        for (String string : multi.studentAnswers) {
                            // A pipe goes before every option except the first, and is skipped if
                            // the text already ends with one.
                            if (!answer.equals("") && !answer.endsWith("|"))
                                answer += "|";
                            answer += string;
                        }
                        prams.add(new BasicNameValuePair("answer_"
                                + question.id, answer));
                    }
                    break;
                case 5:
                    // Each answered sub-question adds order_answer; sub-questions 1→A and 3→C give
                    // "1_A|3_C". An unanswered sub-question is skipped, and no field is sent when
                    // none were answered. Each sub-answer must be non-null, since equals is called
                    // on it.
                    String answer = "";
                    for (BaseQuestion q : ((BaseComprehendQuestion) question).questions)
                        if (!q.studentAnswer.equals("")) {
                            if (!answer.equals("") && !answer.endsWith("|"))
                                answer += "|";
                            answer += q.order + "_" + q.studentAnswer;
                        }
                    if (!answer.equals(""))
                        prams.add(new BasicNameValuePair("answer_"
                                + question.id, "" + answer));
                    break;
                default:
                    break;
            }
        // These values come from the content manager's parse, which stores includeExercise as
        // all_ex and allType as all_type.
        prams.add(new BasicNameValuePair("all_ex", homework.content
                .getData("all_ex")));
        prams.add(new BasicNameValuePair("all_type", homework.content
                .getData("all_type")));
        return prams;
    }
}
