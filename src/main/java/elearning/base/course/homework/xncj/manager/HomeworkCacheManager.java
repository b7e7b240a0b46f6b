/*
 * Keeps answers in a per-question cache and restores them into freshly loaded questions. At submit
 * time it grades the cached answers locally and posts only a score. Single and yes/no answers are
 * stored as plain strings and multi-choice answers as a JSON array string. Sub-questions of cloze
 * and reading groups are read back by their own ids. The score sent is the earned fraction of
 * points times the homework's total score, truncated to two decimals.
 */
package elearning.base.course.homework.xncj.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.xncj.constant.UrlHelper;
import elearning.base.course.homework.xncj.model.Homework;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class HomeworkCacheManager extends BaseHomeworkCacheManager {


    public HomeworkCacheManager(Context context, String courseId, String id) {
        super(context, courseId, id);
    }

    @Override
    public BaseHomeworkContent getCache(BaseHomeworkContent HomeworkContent) {
        // Types 4 and 5 are the cloze and reading containers; their own id holds no answer, so
        // only their sub-questions are restored.
        for (BaseQuestion qstItem : HomeworkContent.questions) {
            if (qstItem.type != 5 && qstItem.type != 4) {
                String answer = get(qstItem.id);
                if (!answer.equals("")) {
                    if (qstItem.type == 2) {
                        try {
                            BaseMultiQuestion mQstItem = (BaseMultiQuestion) qstItem;
                            // Multi-choice answers were cached by save as a JSON array string, so
                            // they are parsed back into the selection here.
                            mQstItem.setStudentAnswer(new JSONArray(answer));
                        } catch (Exception e) {
                        }
                    } else {
                        qstItem.studentAnswer = answer;
                    }
                }
            } else {
                BaseComprehendQuestion rdngComprhQstItem = (BaseComprehendQuestion) qstItem;
                for (BaseQuestion sQstItem : rdngComprhQstItem.questions) {
                    // Sub-question ids join the parent id and their own sequence, e.g. group "3",
                    // question "2", sub-question "1" gives "3_2_1", so each has its own entry.
                    sQstItem.studentAnswer = get(sQstItem.id);
                }
            }
        }
        return HomeworkContent;
    }


    @Override
    public void save(BaseQuestion question) {
        // Only single (1), multi (2) and yes/no (3) answers are stored; container types 4 and 5
        // match no case and write nothing.
        switch (question.type) {
            case 1:
            case 3:
                // A blank answer is not written, so any earlier cached value for this id stays in
                // place.
                if (question.studentAnswer != null && !question.studentAnswer.equals("")) {
                    save(question.id, question.studentAnswer);
                }
                break;
            case 2:
                BaseMultiQuestion mQstItem = (BaseMultiQuestion) question;
                // Clearing every choice deletes the entry instead of storing an empty array.
                if (mQstItem.studentAnswers.size() != 0) {
                    save(question.id, mQstItem.getStudentAnswerCacheJsonArray().toString());
                } else {
                    delete(question.id);
                }
                break;
        }
    }


    @Override
    public boolean upload(BaseHomework HomeworkItem) {
        boolean result = false;
        // A logged-out session sends nothing and reports failure.
        if (!App.isLogout()) {
            Homework homework = (Homework) HomeworkItem;
            ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getUploadExamAnswersUrl(), new UFSParams(UFSParams.ParamType.FORM_S, initUploadParams(homework)));
            if (responseInfo.isResponseOK())
                result = true;
        }
        return result;
    }

    /**
     * 初始化上传答案时的参数
     *
     * @param HomeworkItem HomeworkItem实体类对象
     * @return 上传的参数
     */
    private List<BasicNameValuePair> initUploadParams(Homework HomeworkItem) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("CourseCode", App.getCurCourseId()));
        params.add(new BasicNameValuePair("UserId", App.getUser().getId()));
        params.add(new BasicNameValuePair("TestId", HomeworkItem.id));
        // Example: 7 of 9 points right with TotalScore 100 gives 0.7777… × 100 = 77.77… and is
        // sent as "77.77".
        params.add(new BasicNameValuePair("Score", getNumber(accountScore(HomeworkItem.content.questions) * HomeworkItem.totalScore) + ""));

        return params;
    }


    private double getNumber(double data) {
        // The int cast truncates toward zero, so 77.779 becomes 7777 and then 77.77, not the
        // rounded 77.78.
        int newData = (int) (data * 100);
        return (double) newData / 100;
    }

    /**
     * 计算得分
     *
     * @return 得分占总分的比例
     */
    private double accountScore(BaseQuestion[] qs) {
        // For cloze and reading groups only the sub-question points count, not the container's own
        // score.
        int got = 0;
        double total = 0;
        for (BaseQuestion qstItem : qs) {
            if (qstItem.type != 5 && qstItem.type != 4) {
                total += qstItem.score;
                if (qstItem.isRight()) {
                    got += qstItem.score;
                }
            } else {
                BaseComprehendQuestion rdngComprhQstItem = (BaseComprehendQuestion) qstItem;
                got += accountSingleScore(rdngComprhQstItem.questions, false);
                total += accountSingleScore(rdngComprhQstItem.questions, true);
            }
        }

        // Returns a fraction of 1, e.g. 7 earned of 9 gives about 0.778, which the caller scales
        // by the total score.
        return (double) got / total;
    }

    /**
     * 单个大题分数
     *
     * @param qs      题目数组
     * @param isTotal 是否计算总分
     * @return 大题总分
     */
    private int accountSingleScore(BaseQuestion[] qs, boolean isTotal) {
        int got = 0;
        for (BaseQuestion sQstItem : qs) {
            // With isTotal true every sub-question's points are summed; otherwise only those of
            // correctly answered ones.
            if (isTotal || sQstItem.isRight()) {
                got += sQstItem.score;
            }
        }
        return got;
    }


}
