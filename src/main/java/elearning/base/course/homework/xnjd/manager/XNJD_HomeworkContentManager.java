/*
 * Loads the questions of one homework. getResponseString requests the homework's test and defers
 * to the base class when the reply is not OK. parse first tries the reply as an object whose
 * status "completed" marks the homework done, with a tip. Otherwise it reads the first element of
 * an array for id, title, the extra keys that the cache manager's upload later sends, and the
 * questions parsed by XNJD_QuestionParser.
 */
package elearning.base.course.homework.xnjd.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.xnjd.manager.parser.XNJD_QuestionParser;
import elearning.base.course.homework.xnjd.url.XNJDHormworkUrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.util.parse.ParserJSONUtil;

/**
 * 获取做作业的内容。
 */
public class XNJD_HomeworkContentManager extends BaseHomeworkContentManager {
    public XNJD_HomeworkContentManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId);
    }

    @Override
    protected String getResponseString(Bundle parameters) {
        /* 请求某个课程作业的测验。 */

        // 没有使用缓存
        ResponseInfo result = CSInteraction.getInstance().get(
                XNJDHormworkUrlHelper.getHomeworkRequestUrl(courseId, homeworkId), null);
        return result.isResponseOK() ? result.responseString : super.getResponseString(parameters);
    }

    @Override
    protected BaseHomeworkContent parse(String content) {
        BaseHomeworkContent data = new BaseHomeworkContent();

        // An array reply makes the JSONObject constructor throw; that exception is swallowed so
        // parsing falls through to the array form. An object without a "completed" status falls
        // through in the same way.
        try {
            JSONObject jo = new JSONObject(content);
            if ("completed".equals(jo.getString("status"))) {
                data.hasCompleted = true;
                data.completedTips = jo.getString("info");
                // Completed content is returned with no id, title or questions set.
                return data;
            }
        } catch (Exception e) {
        }

        try {
            JSONObject obj = new JSONArray(content).getJSONObject(0);

            data.id = ParserJSONUtil.getString("id", obj);
            data.title = ParserJSONUtil.getString("name", obj);

            data.setData("exNum", ParserJSONUtil.getString("exNum", obj));
            data.setData("repeatType", ParserJSONUtil.getString("repeatType", obj));
            data.setData("courseUrl", ParserJSONUtil.getString("courseUrl", obj));
            // Stored under the names the upload form uses, so getSyncData can copy them directly
            // into all_ex and all_type.
            data.setData("all_ex", ParserJSONUtil.getString("includeExercise", obj));
            data.setData("all_type", ParserJSONUtil.getString("allType", obj));
            data.questions = new XNJD_QuestionParser().parse(obj);
        } catch (Exception e) {
            // Any failure in the array form yields null rather than partial content.
            data = null;
        }
        return data;
    }
}
