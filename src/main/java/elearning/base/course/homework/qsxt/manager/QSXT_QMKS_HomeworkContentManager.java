/*
 * Fetches the detail of one exam and turns it into a BaseHomeworkContent. getResponseString posts
 * the session key, exam id and course id to the exam detail URL and returns the body, or null when
 * the response is not OK. parse reads the "Data" object's id and name and builds questions from
 * "QuestionGroups" with QSXT_QuestionParser. Unlike the exercise detail parser, it reads no latest
 * score or finished flag.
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

public class QSXT_QMKS_HomeworkContentManager extends BaseHomeworkContentManager {

    public QSXT_QMKS_HomeworkContentManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId, null);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        // The manager's homeworkId is sent as the server's ExamId.
        list.add(new BasicNameValuePair("ExamId", homeworkId));
        list.add(new BasicNameValuePair("CourseId", courseId));

        ResponseInfo ri = CSInteraction.getInstance().post(
                QSXT_HomeworkUrlHelper.getExamDetailUrl(),
                new UFSParams(UFSParams.ParamType.JSON, list));

        return ri.isResponseOK() ? ri.responseString : null;
    }

    /**
     * Any exception, for example missing "Data" or an unparsable body, makes the result null.
     */
    @Override
    protected BaseHomeworkContent parse(String response) {
        BaseHomeworkContent result = new BaseHomeworkContent();
        try {
            JSONObject jo = new JSONObject(response).getJSONObject("Data");
            result.id = ParserJSONUtil.getString("Id", jo);
            result.title = ParserJSONUtil.getString("Name", jo);
            // When "QuestionGroups" is missing or JSON null, questions stays at its default.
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
