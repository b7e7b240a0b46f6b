/*
 * Fetches the course's homework list. getResponseString requests it and defers to the base class
 * when the reply is not OK. parse builds one XNJD_Homework per element of the JSON array, copying
 * ids, counts, the total score and the memo, type and term values.
 */
package elearning.base.course.homework.xnjd.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.xnjd.model.XNJD_Homework;
import elearning.base.course.homework.xnjd.url.XNJDHormworkUrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;

/**
 * 获取课程的作业列表。
 */
public class XNJD_HomeworkManager extends BaseHomeworkManager {
    public XNJD_HomeworkManager(Context context, String cid) {
        super(context, cid);
    }

    @Override
    protected String getResponseString(Bundle parameters) {
        /* 请求某个课程的作业列表。 */

        // 没有使用缓存
        ResponseInfo result = CSInteraction.getInstance().get(
                XNJDHormworkUrlHelper.getHomeworkListRequestUrl(courseId), null);
        return result.isResponseOK() ? result.responseString : super.getResponseString(parameters);
    }

    @Override
    protected List<BaseHomework> parse(String response) {
        List<BaseHomework> list = null;
        try {
            JSONArray arr = new JSONArray(response);
            list = new ArrayList<BaseHomework>();
            JSONObject obj;
            XNJD_Homework homework;
            // Every listed key must exist with the right type, because org.json's getString and
            // getInt throw otherwise. One bad element discards the whole list and returns null.
            for (int i = 0, size = arr.length(); i < size; i++) {
                obj = arr.getJSONObject(i);
                homework = new XNJD_Homework();
                homework.id = obj.getString("id");
                homework.courseId = obj.getString("courseId");
                homework.kgtNum = obj.getInt("kgtNum");
                homework.totalNum = obj.getInt("totalNum");
                // The title is composed from the set number; for example, setNum 3 gives "第3次作业".
                homework.title = "第" + obj.getInt("setNum") + "次作业";
                homework.totalScore = obj.getInt("totalScore");
                homework.setData("memo", obj.getString("memo"));
                // type is later sent as homework_type by the cache manager's upload.
                homework.setData("type", obj.getString("type"));
                homework.setData("term", obj.getString("term"));
                list.add(homework);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }
}
