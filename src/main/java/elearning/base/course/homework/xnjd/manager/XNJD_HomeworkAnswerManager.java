/*
 * Fetches the homework's practice history and turns it into a BaseHomeworkAnswer.
 * getResponseString requests it from the server and defers to the inherited implementation when
 * the reply is not OK. parse then reads the first element of the JSON array in the reply: id, name
 * as title, exNum, and the questions parsed by XNJD_QuestionParser.
 */
package elearning.base.course.homework.xnjd.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkAnswerManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkAnswer;
import elearning.base.course.homework.xnjd.manager.parser.XNJD_QuestionParser;
import elearning.base.course.homework.xnjd.url.XNJDHormworkUrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.util.parse.ParserJSONUtil;

/**
 * 获取答案数据。
 */
public class XNJD_HomeworkAnswerManager extends BaseHomeworkAnswerManager {

    public XNJD_HomeworkAnswerManager(Context context, String cid, String hid) {
        super(context, cid, hid);
    }

    @Override
    protected String getResponseString(Bundle parameters) {
        /* 请求某个课程作业的练习历史。 */

        // 没有使用缓存
        ResponseInfo result = CSInteraction.getInstance().get(
                XNJDHormworkUrlHelper.getHomeworkHistoryRequestUrl(courseId, homeworkId), null);
        // Any non-OK reply hands over to the superclass, which decides what string parse receives.
        return result.isResponseOK() ? result.responseString : super.getResponseString(parameters);
    }

    @Override
    protected BaseHomeworkAnswer parse(String response) {
        BaseHomeworkAnswer answer = new BaseHomeworkAnswer();
        try {
            // Only the first array element is read. Malformed JSON, an empty array or any
            // exception during parsing makes the whole result null rather than partly filled.
            JSONObject obj = new JSONArray(response).getJSONObject(0);

            answer.id = ParserJSONUtil.getString("id", obj);
            answer.title = ParserJSONUtil.getString("name", obj);

            answer.setData("exNum", ParserJSONUtil.getString("exNum", obj));

            answer.questions = new XNJD_QuestionParser().parse(obj);
        } catch (Exception e) {
            answer = null;
        }
        return answer;
    }
}
