/*
 * Reuses the exercise answer cache for exams and replaces only the upload step. The caching and
 * question serialization are inherited. upload posts to the exam upload URL, and its payload also
 * carries the exam's status and time spent.
 */
package elearning.base.course.homework.qsxt.manager;

import android.content.Context;

import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.qsxt.model.QSXT_QMKS_Homework;
import elearning.base.course.homework.qsxt.url.QSXT_HomeworkUrlHelper;
import elearning.common.App;

import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class QSXT_QMKS_HomeworkCacheManager extends QSXT_HomeworkCacheManager {

    public QSXT_QMKS_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId);
    }

    /**
     * Follows the same rules as the parent: logged out, a non-OK response or any exception return
     * false and keep the cache; only an OK response clears it.
     */
    @Override
    public boolean upload(BaseHomework homework) {
        boolean flag = false;
        if (App.isLogout()) {
            return flag;
        }
        try {
            ResponseInfo ri = CSInteraction.getInstance().post(
                    QSXT_HomeworkUrlHelper.getExamUploadUrl(),
                    new UFSParams(UFSParams.ParamType.JSON, getSyncData(
                            (QSXT_QMKS_Homework) homework).toString()));
            if (ri.isResponseOK()) {
                clear();
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * The parent's getSyncData is private, so this builds its own body. It sends ExamId instead of
     * ExerciseId and adds Operation, taken from status, and TimeSpend.
     */
    private JSONObject getSyncData(QSXT_QMKS_Homework homework) throws Exception {
        JSONObject result = new JSONObject();
        result.put("SessionKey", App.getUser().getSessionKey());
        result.put("ExamId", homework.id);
        result.put("CourseId", courseId);
        result.put("Operation", homework.status);
        result.put("TimeSpend", homework.timeSpend);
        result.put("Questions", getUploadQuestions(homework));
        result.put("QsxtStudentId", App.getStudentId());
        result.put("QsxtSchoolId", App.getSchoolId());
        return result;
    }

}
