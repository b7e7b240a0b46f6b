/*
 * Loads one page of a course's exam list and maps each entry to a QSXT_QMKS_Homework.
 * getResponseString posts the session key, course id, page index and a fixed page size of 20 to
 * the exam list URL. On a non-OK response it returns whatever the base class's getResponseString
 * returns. parse reads the "Data" array, copying scores, status, duration, time spent and four
 * server timestamps converted by DateUtil. It also derives the score text shown for each exam from
 * its status.
 */
package elearning.base.course.homework.qsxt.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.qsxt.model.QSXT_QMKS_Homework;
import elearning.base.course.homework.qsxt.url.QSXT_HomeworkUrlHelper;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

public class QSXT_QMKS_HomeworkManager extends BaseHomeworkManager {

    public QSXT_QMKS_HomeworkManager(Context context, String courseId) {
        super(context, courseId, null);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        list.add(new BasicNameValuePair("CourseId", courseId));
        // A bundle without "PageIndex" yields 0 from getInt.
        list.add(new BasicNameValuePair("PageIndex", bundle.getInt("PageIndex") + ""));
        list.add(new BasicNameValuePair("PageSize", "20"));

        ResponseInfo ri = CSInteraction.getInstance().post(
                QSXT_HomeworkUrlHelper.getExamListUrl(),
                new UFSParams(UFSParams.ParamType.JSON, list));

        return ri.isResponseOK() ? ri.responseString : super.getResponseString(bundle);
    }

    /**
     * One bad item discards the whole page and returns null instead of a partial list.
     */
    @Override
    protected List<BaseHomework> parse(String response) {
        List<BaseHomework> result = new ArrayList<BaseHomework>();
        try {
            JSONArray ja = new JSONObject(response).getJSONArray("Data");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                QSXT_QMKS_Homework h = new QSXT_QMKS_Homework();
                h.id = ParserJSONUtil.getString("ExamId", jo);
                h.title = ParserJSONUtil.getString("ExamName", jo);
                h.totalScore = ParserJSONUtil.getInt("TotalScore", jo);
                h.timeSpend = ParserJSONUtil.getInt("TimeSpend", jo);
                h.status = ParserJSONUtil.getInt("Status", jo);
                // Status -1, 0 and 1 replace the score with a fixed text label. Any other status
                // shows the numeric StudentScore with a "分" suffix: for example status 2 with a
                // score of 85 gives "85分".
                if (h.status == -1) {
                    h.tokenScore = "尚未答题";
                } else if (h.status == 0) {
                    h.tokenScore = "尚未交卷";
                } else if (h.status == 1) {
                    h.tokenScore = "老师未批改";
                } else {
                    h.tokenScore = ParserJSONUtil.getInt("StudentScore", jo) + "分";
                }
                h.endTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("EndTime", jo));
                h.startTime = DateUtil.transServerData2Long(ParserJSONUtil
                        .getString("StartTime", jo));
                // createTime is filled from the server's "MarkTime" field.
                h.createTime = DateUtil
                        .transServerData2Long(ParserJSONUtil.getString("MarkTime", jo));
                h.submitTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("SubmitTime",
                        jo));
                // restrictedTime is taken from "Duration" as a plain integer, with no unit
                // conversion.
                h.restrictedTime = ParserJSONUtil.getInt("Duration", jo);
                h.timeSpend = ParserJSONUtil.getInt("TimeSpend", jo);
                result.add(h);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
