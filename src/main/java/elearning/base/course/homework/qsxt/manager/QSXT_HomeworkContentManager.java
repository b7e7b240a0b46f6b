/*
 * Fetches the detail of one exercise and turns it into a BaseHomeworkContent. getResponseString
 * posts the session key, exercise id and course id to the exercise detail URL and returns the raw
 * body, or null if the response is not OK. parse reads the "Data" object, copies its id, name,
 * latest score and finished flag, and hands "QuestionGroups" to QSXT_QuestionParser to build the
 * question list.
 */
package elearning.base.course.homework.qsxt.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.qsxt.manager.parser.QSXT_QuestionParser;
import elearning.base.course.homework.qsxt.url.QSXT_HomeworkUrlHelper;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

public class QSXT_HomeworkContentManager extends BaseHomeworkContentManager {

    public QSXT_HomeworkContentManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        // The manager's homeworkId is sent as the server's ExerciseId.
        list.add(new BasicNameValuePair("ExerciseId", homeworkId));
        list.add(new BasicNameValuePair("CourseId", courseId));

        ResponseInfo ri = CSInteraction.getInstance().post(
                QSXT_HomeworkUrlHelper.getExerciseDetailUrl(),
                new UFSParams(UFSParams.ParamType.JSON, list));

        return ri.isResponseOK() ? ri.responseString : null;
    }

    /**
     * Any parsing exception, including a missing "Data" object, makes the whole result null rather
     * than a partly filled object.
     */
    @Override
    protected BaseHomeworkContent parse(String response) {
        BaseHomeworkContent result = new BaseHomeworkContent();
        try {
            JSONObject jo = new JSONObject(response).getJSONObject("Data");
            result.id = ParserJSONUtil.getString("Id", jo);
            result.title = ParserJSONUtil.getString("Name", jo);
            result.latestScore = ParserJSONUtil.getString("LatestScore", jo);
            result.hasCompleted = ParserJSONUtil.getBoolean("IsTestFinished", jo);
            // When "QuestionGroups" is absent or JSON null, questions is left at whatever
            // BaseHomeworkContent sets by default.
            if (jo.has("QuestionGroups") && !jo.isNull("QuestionGroups")) {
                result.questions = new QSXT_QuestionParser().parseQuestionGroups(jo
                        .getJSONArray("QuestionGroups"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
